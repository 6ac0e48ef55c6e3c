/*
 * Shows a four-tab message screen in which a row of four header layouts drives a MyViewPager
 * holding four child fragments, and two small badges appear or disappear in response to string
 * events. onCreateView inflates the layout, and viewInit binds the views, sets the title,
 * registers with EventBus and installs the pager adapter. onDestroyView reverses the binding and
 * the registration. A tab click first resets every header to black with its underline hidden, then
 * highlights the chosen one and jumps the pager to the matching index. The header order and the
 * mFragmentList order must therefore stay in step.
 */
package com.eldero.qftl.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldero.qftl.R;
import com.eldero.qftl.adapter.MyFragmentPageAdapter;
import com.eldero.qftl.custom.view.MyViewPager;
import com.eldero.qftl.ui.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends BaseFragment implements View.OnClickListener {

    private View mView;
    @Bind(R.id.tv_message_message)
    TextView mTvMessageMessage;
    @Bind(R.id.tv_message_visitors)
    TextView mTvMessageVisitors;
    @Bind(R.id.tv_message_invite)
    TextView mTvMessageInvite;
    @Bind(R.id.tv_message_focus)
    TextView mTvMessageFocus;
    @Bind(R.id.view_line_one)
    View mViewLineOne;
    @Bind(R.id.view_line2)
    View mViewLine2;
    @Bind(R.id.view_line3)
    View mViewLine3;
    @Bind(R.id.view_line4)
    View mViewLine4;
    @Bind(R.id.layout_first)
    RelativeLayout mLayoutFirst;
    @Bind(R.id.layout_second)
    RelativeLayout mLayoutSecond;
    @Bind(R.id.layout_third)
    RelativeLayout mLayoutThird;
    @Bind(R.id.layout_four)
    RelativeLayout mLayoutFour;
    @Bind(R.id.viewpager)
    MyViewPager viewpager;
    /**
     * Child pages in tab order; indexes 0 to 3 must match the setCurrentItem values used in
     * onClick.
     */
    private List<Fragment> mFragmentList;
    @Bind(R.id.tv_point)
    TextView tvPoint;

    // 邀请红点
    @Bind(R.id.tv_point2)
    TextView tvPoint2;

    @Override
    public void loadData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root itself becomes the fragment's view and is
        // kept in mView for binding.
        mView = inflater.inflate(R.layout.fragment_message, null);
        viewInit();
        return mView;
    }

    private void viewInit() {
        // Binding must come first, because every @Bind field, the pager included, is null until
        // this call and the steps below use them.
        ButterKnife.bind(this, mView);
        setViewTitle(mView, "消息");
        // Pairs with unregister in onDestroyView. EventBus refuses a second register of the same
        // subscriber, so the pairing must hold each time the view is recreated.
        EventBus.getDefault().register(this);
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new MssageMessageFragment());
        mFragmentList.add(new VisitorsFragment());
        mFragmentList.add(new InviteFragment());
        mFragmentList.add(new FocusFragment());
        viewpager.setAdapter(new MyFragmentPageAdapter(getChildFragmentManager(), mFragmentList));
        // A limit of 4 with only 4 pages keeps every page alive. From page 0, pages 1 to 3 all lie
        // within the limit, so switching tabs never destroys a child fragment's view.
        viewpager.setOffscreenPageLimit(mFragmentList.size());
    }

    /**
     * Returns "{}" every time, since nothing is put into the object.
     */
    @Override
    public String getJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        return jsonObject.toString();
    }

    /**
     * Example: tapping layout_third runs topColorInit, which makes all four titles black and hides
     * all underlines. It then colors the invite title with title_text, shows mViewLine3 and jumps
     * without animation to page 2, the InviteFragment. An id outside the four cases does nothing.
     */
    @OnClick({R.id.layout_first, R.id.layout_second, R.id.layout_third, R.id.layout_four})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_first:
                topColorInit();
                mTvMessageMessage.setTextColor(getResources().getColor(R.color.title_text));
                mViewLineOne.setVisibility(View.VISIBLE);
                viewpager.setCurrentItem(0, false);
                break;
            case R.id.layout_second:
                topColorInit();
                mTvMessageVisitors.setTextColor(getResources().getColor(R.color.title_text));
                mViewLine2.setVisibility(View.VISIBLE);
                viewpager.setCurrentItem(1, false);
                break;
            case R.id.layout_third:
                topColorInit();
                mTvMessageInvite.setTextColor(getResources().getColor(R.color.title_text));
                mViewLine3.setVisibility(View.VISIBLE);
                viewpager.setCurrentItem(2, false);
                break;
            case R.id.layout_four:
                topColorInit();
                mTvMessageFocus.setTextColor(getResources().getColor(R.color.title_text));
                mViewLine4.setVisibility(View.VISIBLE);
                viewpager.setCurrentItem(3, false);
                break;
        }
    }

    /**
     * Puts all tabs in the unselected state so that only the tab chosen afterwards in onClick ends
     * up highlighted.
     */
    private void topColorInit() {
        mTvMessageMessage.setTextColor(getResources().getColor(R.color.black));
        mTvMessageVisitors.setTextColor(getResources().getColor(R.color.black));
        mTvMessageInvite.setTextColor(getResources().getColor(R.color.black));
        mTvMessageFocus.setTextColor(getResources().getColor(R.color.black));

        mViewLineOne.setVisibility(View.INVISIBLE);
        mViewLine2.setVisibility(View.INVISIBLE);
        mViewLine3.setVisibility(View.INVISIBLE);
        mViewLine4.setVisibility(View.INVISIBLE);
    }

    /**
     * EventBus delivers each posted String to this method on the main thread because of its name.
     * The two show/hide pairs toggle tvPoint and tvPoint2, and any other string is ignored. GONE
     * also removes the badge from layout, unlike INVISIBLE.
     */
    public void onEventMainThread(String s) {
        if (s.equals("show_message_point")) {
            tvPoint.setVisibility(View.VISIBLE);
        } else if (s.equals("hide_message_point")) {
            tvPoint.setVisibility(View.GONE);
        } else if (s.equals("show_invite_point")) {
            tvPoint2.setVisibility(View.VISIBLE);
        } else if (s.equals("hide_invite_point")) {
            tvPoint2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, then unregisters so no later event reaches onEventMainThread
        // with tvPoint or tvPoint2 already null.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }


}
