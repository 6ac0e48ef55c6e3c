/*
 * Shows a paged list of messages for the current user by posting a JSON request with the page
 * number and user id, then appending each successful page to one list that backs a list adapter.
 * On open it loads the first page and also posts a separate request that marks messages read,
 * ignoring the reply. Pulling down resets the page to 1 and empties the list before reloading.
 * Pulling up raises the page by one and appends the results. The page field is shared between the
 * refresh listener and the request builder, so it must be set before each load.
 */
package com.eldero.qftl.activity;

import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.eldero.qftl.R;
import com.eldero.qftl.adapter.MineSystemMessageAdapter;
import com.eldero.qftl.common.MyApplication;
import com.eldero.qftl.custom.view.MyListview;
import com.eldero.qftl.ui.BaseFragmentActivity;
import com.eldero.qftl.ui.model.SystemMessageBean;
import com.eldero.qftl.utils.LUserUtil;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Bind(R.id.list_system_message)
    MyListview mListSystemMessage;
    @Bind(R.id.layout_list_scrll)
    PullToRefreshScrollView mScrollView;
    private MineSystemMessageAdapter mAdapter;
    /**
     * The adapter is given this same list instance, so adds and clears made here appear after
     * notifyDataSetChanged without a new adapter being built.
     */
    private ArrayList<SystemMessageBean.DataBean> data = new ArrayList<>();
    /**
     * Kept as a string because it goes straight into the pageNum JSON field; the pull-up handler
     * parses it, adds one and writes it back, so "2" becomes "3".
     */
    private String page = "1";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_system_message);
        MyApplication.getInstance().addActivity(this);

        // Binding has to come after the layout is set and before the scroll view is configured
        // below, because the bound fields are null until then.
        ButterKnife.bind(this);
        loadnetdata();

        clearUnread();// 清除消息未读

        // BOTH turns on pull-down (reload from page 1) and pull-up (next page) on the same view.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page = "1";
                // The list is cleared and the adapter notified before the request, so old rows are
                // gone before the new first page is appended.
                data.clear();
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
                loadnetdata();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                int temppage = Integer.valueOf(page);
                temppage++;
                page = temppage + "";
                loadnetdata();
            }
        });
    }

    private void clearUnread() {
        try {
            // The reply is never read; a JSON error while building the body is only printed, and
            // in that case no request is sent.
            postDataTask(clearUnreadJson(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadnetdata() {
        customProDialog.showProDialog("正在上传...");
        try {
            postDataTask(getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    try {
                        System.out.println("意见反馈" + fromJosn(s));
                        SystemMessageBean bean = fromJosn(s, null, SystemMessageBean.class);
                        // Rows are added only when the result is "1"; any other result shows the
                        // server message and leaves the list unchanged.
                        if (bean.getResult().equals("1")) {
                            data.addAll(bean.getData());

                            mListSystemMessage.setFocusable(false);
                            if (mAdapter == null) {
                                mAdapter = new MineSystemMessageAdapter(SystemMessageActivity.this, data);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                            // Setting the adapter on every success also covers the first load,
                            // where the adapter has just been created and is not yet attached.
                            mListSystemMessage.setAdapter(mAdapter);
                        } else {
                            Toast.makeText(SystemMessageActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                        customProDialog.dismiss();
                        // Ends the pull gesture's spinner; the failure paths also call this so the
                        // view does not stay in its refreshing state.
                        mScrollView.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onBaseFailure(mScrollView);
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    customProDialog.dismiss();
                    mScrollView.onRefreshComplete();
                    System.out.println("意见反馈onFailure" + strMsg);
                }
            });
        } catch (JSONException e) {
            customProDialog.dismiss();
            mScrollView.onRefreshComplete();
            e.printStackTrace();
        }
    }

    @Override
    public void findViewById() {
        setLeftBtn(this);
        setViewTitle("系统消息");
    }

    @Override
    public void setListener() {

    }

    @Override
    public String getJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "appweixin/PersonCenter/selectFeedBack");
        jsonObject.put("pageNum", page);
        jsonObject.put("user_id", LUserUtil.getInstance().getUser(this).getUser_id());
        return jsonObject.toString();
    }

    public String clearUnreadJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "appweixin/PersonCenter/recordUserReadMsg");
        jsonObject.put("user_id", LUserUtil.getInstance().getUser(this).getUser_id());
        return jsonObject.toString();
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_back) {
            finishActivity();
        }
    }
}
