/*
 * Shows the signed-in user's income and expense history as a paged list inside a pull-to-refresh
 * scroll view. Pulling down resets page to 1 and pulling up increments it, then getNetData posts
 * the JSON that getJSONObject builds from the shared page field at call time. A result of "1" adds
 * the rows to mData and creates or notifies the adapter. Any other result, or a failure, steps
 * page back so the next pull asks for the same page again.
 */
package com.eldero.qftl.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.eldero.qftl.R;
import com.eldero.qftl.adapter.MineDetailsAdapter;
import com.eldero.qftl.common.MyApplication;
import com.eldero.qftl.ui.BaseFragmentActivity;
import com.eldero.qftl.ui.model.MineDetailsBean;
import com.eldero.qftl.utils.LUserUtil;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 个人中心 收支明细
 * </pre>
 */

public class MineDetailsActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Bind(R.id.layout_list_scroll_details)
    PullToRefreshScrollView mScrollView;
    @Bind(R.id.list_details)
    ListView mListDetails;
    private MineDetailsAdapter mAdapter;
    /**
     * Kept as a decimal string: it is sent as-is in the request and parsed with Integer.valueOf
     * for page arithmetic.
     */
    private String page = "1";
    /**
     * The adapter holds this same list, so clearing or appending here followed by
     * notifyDataSetChanged updates the rows.
     */
    private ArrayList<MineDetailsBean.DataBean> mData = new ArrayList<>();

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_details);
        MyApplication.getInstance().addActivity(this);
        // Binding must happen before initView, which dereferences mScrollView.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        //设置可以刷新
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mScrollView.setFocusable(false);
        //设置监听事件
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            //下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                page = "1";
                getNetData();
            }

            //上拉加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // Advanced before the request so getJSONObject sends the next page, e.g. "2"
                // becomes "3".
                page = (Integer.valueOf(page) + 1) + "";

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
                public void onSuccess(String o) {
                    super.onSuccess(o);

                    try {
                        System.out.println("收支明细" + fromJosn(o));

                        MineDetailsBean bean = fromJosn(o, null, MineDetailsBean.class);

                        if (bean.getResult().equals("1")) {

                            // Page 1 replaces the list, while later pages append to it.
                            if (page.equals("1")) mData.clear();
                            mData.addAll(bean.getData());
                            initAdapter();
                        } else {
                            // Undoes the pull-up increment, e.g. a rejected "3" goes back to "2",
                            // so the next pull-up requests "3" again; page 1 is never decremented.
                            if (!page.equals("1")) page = (Integer.valueOf(page) - 1) + "";

                            Toast.makeText(MineDetailsActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Placed after the catch so the dialog closes and the refresh indicator stops
                    // even if parsing throws.
                    customProDialog.dismiss();
                    mScrollView.onRefreshComplete();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // Same rollback as a rejected result, so a failed page is retried on the next
                    // pull-up.
                    if (!page.equals("1")) page = (Integer.valueOf(page) - 1) + "";


                    customProDialog.dismiss();
                    mScrollView.onRefreshComplete();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();

            // The request was never sent, so the loading state is cleared here instead of in a
            // callback.
            customProDialog.dismiss();
            mScrollView.onRefreshComplete();
        }

    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {

        mListDetails.setFocusable(false);
        // The adapter is built once around mData; later loads only notify it of the changed list.
        if (mAdapter == null) {

            mAdapter = new MineDetailsAdapter(MineDetailsActivity.this, mData);
        } else {

            mAdapter.notifyDataSetChanged();
        }
        mListDetails.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void findViewById() {

        setViewTitle("收支明细");
        setLeftBtn(this);
    }

    /**
     * 获取参数
     */
    @Override
    public String getJSONObject() throws JSONException {

        JSONObject object = new JSONObject();
        object.put("action", "api/tuliao/user/incomeAndExpensesDetail");
        // The uid comes from the stored user, so the list is always for the current account.
        object.put("uid", LUserUtil.getInstance().getUser(MineDetailsActivity.this).getUser_id());
        object.put("page", page);
        return object.toString();
    }

    @Override
    public void onClick(View v) {

        // Only the back button is handled; setLeftBtn(this) routes its clicks here.
        switch (v.getId()) {

            //返回
            case R.id.layout_back:

                finishActivity();
                break;
        }
    }
}
