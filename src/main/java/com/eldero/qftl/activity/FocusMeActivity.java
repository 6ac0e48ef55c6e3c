/*
 * Shows a paged, pull-to-refresh list of users fetched from the server, where the intent's "type"
 * extra picks which server action is requested. setContentView reads that type, then initView
 * wires pull-down (back to page 1) and pull-up (next page) to getNetData. getNetData posts the
 * body built by getJSONObject and replaces or appends rows in a list shared with the adapter.
 * Tapping a row opens a person detail screen, and leaving by the back button or back key posts
 * "MineRefresh" on EventBus before finishing.
 */
package com.eldero.qftl.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.eldero.qftl.R;
import com.eldero.qftl.adapter.MineFocusMeAdapter;
import com.eldero.qftl.common.MyApplication;
import com.eldero.qftl.custom.view.MyListview;
import com.eldero.qftl.ui.BaseFragmentActivity;
import com.eldero.qftl.ui.model.FocusBean;
import com.eldero.qftl.utils.LUserUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class FocusMeActivity extends BaseFragmentActivity implements View.OnClickListener {
    @Bind(R.id.list_focus_me)
    MyListview mListFocusMe;
    @Bind(R.id.layout_list_scrll)
    PullToRefreshScrollView mScrollView;
    private MineFocusMeAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so clearing or adding here and then calling
     * notifyDataSetChanged is enough to redraw the rows.
     */
    private ArrayList<FocusBean.DataBean.UserImformationBean> mUser_imformation = new ArrayList<>();
    /**
     * Kept as a decimal string because it is sent as "pageNum"; every step converts through
     * Integer and back.
     */
    private String page = "1";
    /**
     * Should be "1", "2" or "3"; getJSONObject calls equals on it, and any other value leaves
     * "action" out of the request.
     */
    private String mType;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_focusme);
        MyApplication.getInstance().addActivity(this);
        ButterKnife.bind(FocusMeActivity.this);
        if (getIntent() != null) {
            mType = getIntent().getStringExtra("type");
        }
        initView();
    }

    private void initView() {
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mScrollView.setFocusable(false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page = "1";
                getNetData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Loads the next page, e.g. "2" becomes "3"; failed or empty loads roll this back.
                page = Integer.valueOf(page) + 1 + "";
                getNetData();
            }
        });
        getNetData();
    }

    /**
     * 获取网络数据
     */
    private void getNetData() {
        customProDialog.showProDialog("正在加载...");
        try {
            postDataTask(getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String json) {
                    super.onSuccess(json);
                    try {
                        System.out.println("关注我的人" + fromJosn(json));
                        FocusBean bean = fromJosn(json, null, FocusBean.class);
                        if (bean.getResult().equals("1")) {
                            //解析数据
                            if (page.equals("1")) mUser_imformation.clear();
                            mUser_imformation.addAll(bean.getData().get(0).getUser_imformation());
                            // An empty later page means the end was passed, so the counter steps
                            // back, e.g. "3" to "2", and the next pull-up asks for page 3 again.
                            if (bean.getData().get(0).getUser_imformation().isEmpty() && !page.equals("1")) page = Integer.valueOf(page) - 1 + "";
                            initAdapter();
                        } else {
                            // A non-"1" result also undoes the page step so the same page is
                            // retried.
                            if (!page.equals("1")) page = Integer.valueOf(page) - 1 + "";
                            Toast.makeText(FocusMeActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even when parsing throws, because that exception is caught above, so
                    // the refresh indicator and dialog always close on success.
                    mScrollView.onRefreshComplete();
                    customProDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // A network failure undoes the page step, matching the error branch in
                    // onSuccess.
                    if (!page.equals("1")) page = Integer.valueOf(page) - 1 + "";
                    customProDialog.dismiss();
                    mScrollView.onRefreshComplete();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // Building the request failed before anything was sent, so the loading state is
            // cleared here.
            customProDialog.dismiss();
            mScrollView.onRefreshComplete();
        }
    }

    private void initAdapter() {
        mListFocusMe.setFocusable(false);
        // The adapter is created on the first successful load and only notified on later ones.
        if (mAdapter == null) {
            mAdapter = new MineFocusMeAdapter(FocusMeActivity.this, mUser_imformation);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // The adapter and click listener are set again after every load.
        mListFocusMe.setAdapter(mAdapter);
        mListFocusMe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the shared list, which holds exactly the rows the adapter
                // shows.
                FocusBean.DataBean.UserImformationBean bean = mUser_imformation.get(position);

                String user_name = bean.getUser_name();
                int user_id = bean.getUser_id();
                String user_img = bean.getUser_img();
                Intent intent = new Intent(FocusMeActivity.this, NewPersonDetailActivity.class);
                intent.putExtra("user_name", user_name);
                // The id is passed on as a string.
                intent.putExtra("user_id", user_id+"");
                intent.putExtra("user_img", user_img);
                startActivity(intent);
            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void findViewById() {
        if (getIntent() != null) {
            // The title comes from the "title" extra.
            setViewTitle(getIntent().getStringExtra("title"));
        } else {
            setViewTitle("关注我的人");
        }
        setLeftBtn(this);
    }

    @Override
    public String getJSONObject() throws JSONException {
        JSONObject object = new JSONObject();
        if (mType.equals("1")) {
            object.put("action", "userSatisify/selectWhoFocusYouByUserId");
        } else if (mType.equals("2")) {
            object.put("action", "userSatisify/selectPersonFoucus");
        } else if (mType.equals("3")) {
            object.put("action", "appweixin/PersonCenter/select_reference");
        }
        // Requests are made for the logged-in user's id, with the current page counter.
        object.put("user_id", LUserUtil.getInstance().getUser(this).getUser_id());
        object.put("pageNum", page);
        return object.toString();
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                // Posted before finishing so that listeners of "MineRefresh" can reload their
                // data.
                EventBus.getDefault().post("MineRefresh");
                finishActivity();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post("MineRefresh");
            finishActivity();
            // Returning true consumes the back key, so the default back handling does not run as
            // well.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
