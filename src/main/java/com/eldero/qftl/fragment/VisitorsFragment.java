/*
 * Shows the signed-in user's visitors as a paged vertical list inside a SmartRefreshLayout, and
 * opens a person detail screen when a row is tapped. loadData, pull-to-refresh and load-more all
 * call getNetData, which posts the body built by getJSONObject for the current page.
 * mUser_information is the list handed to the adapter: successful responses append to it and
 * advance page, while refresh clears it and resets page first. Success, failure and
 * request-building errors each dismiss the progress dialog and end both the refresh and load-more
 * indicators.
 */
package com.eldero.qftl.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eldero.qftl.R;
import com.eldero.qftl.activity.NewPersonDetailActivity;
import com.eldero.qftl.adapter.BaseRecyclerAdapter;
import com.eldero.qftl.adapter.VisitorsRecyclerAdapter;
import com.eldero.qftl.ui.BaseFragment;
import com.eldero.qftl.ui.model.VisitorsBean;
import com.eldero.qftl.utils.LUserUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 我的访客
 */
public class VisitorsFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    private View mView;
    private VisitorsRecyclerAdapter mAdapter;
    /**
     * Backing list given to the adapter at construction; this fragment mutates it directly and
     * then calls notifyDataSetChanged so the adapter redraws.
     */
    private List<VisitorsBean.DataBean.UserInformationBean> mUser_information;
    /**
     * Page number sent as pageNum; starts at 1, rises by one only after a response with result
     * "1", and returns to 1 on refresh.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_visitors, null);
        viewInit();
        return mView;
    }

    private void viewInit() {
        // Must run before any use of recyclerview or smartRefreshLayout, since the bound fields
        // are only assigned here.
        ButterKnife.bind(this, mView);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        // Created before the adapter because the adapter is built around this same list instance.
        mUser_information = new ArrayList<>();

        mAdapter=new VisitorsRecyclerAdapter(getActivity(),mUser_information);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setHasFixedSize(true);
        recyclerview.setFocusable(false);
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = 0;
            }
        });
        recyclerview.setAdapter(mAdapter);
        // The tapped position indexes mUser_information; the visitor's id, not the row owner's, is
        // passed as user_id, and the "" + concatenation turns a null id into the text "null".
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(BaseRecyclerAdapter myBaseRecyclerViewAdapter, int position) {
                //进入详情
                String user_name= mUser_information.get(position).getUser_name();
                String user_id= mUser_information.get(position).getVisiter_user_id();
                String user_img= mUser_information.get(position).getUser_img();
                Intent intent = new Intent(getActivity(), NewPersonDetailActivity.class);
                intent.putExtra("user_name", user_name);
                intent.putExtra("user_id", "" + user_id);
                intent.putExtra("user_img", user_img);
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadData() {
        getNetData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Fetches the page number already advanced by the previous successful load, so results are
        // appended after the existing rows.
        getNetData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Page and list are reset before the fetch so the page 1 response fills an empty list
        // instead of being appended to stale rows.
        page = 1;
        mUser_information.clear();
        mAdapter.notifyDataSetChanged();
        getNetData();
    }

    private void getNetData() {
        customProDialog.showProDialog("正在加载...");
        try {
            postDataTask(getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    try {
                        System.out.println("访客访客"+fromJosn(s));
                        VisitorsBean visitors = fromJosn(s, null, VisitorsBean.class);
                        // Only result "1" counts as success, and only the first element of data is
                        // read; after the first successful load page goes from 1 to 2, so the next
                        // load-more requests page 2.
                        if (visitors.getResult().equals("1")) {
                            List<VisitorsBean.DataBean.UserInformationBean> user_information = visitors.getData().get(0).getUser_information();
                            mUser_information.addAll(user_information);
                            mAdapter.notifyDataSetChanged();
                            page = page + 1;
                        } else {
                            // Any other result shows the server's msg text and leaves page
                            // unchanged, so a retry asks for the same page.
                            Toast.makeText(getActivity(), visitors.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Parse or access errors are logged and then fall through to the shared
                        // cleanup below, so the indicators still stop.
                        e.printStackTrace();
                        customProDialog.dismiss();
                    }
                    customProDialog.dismiss();
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    customProDialog.dismiss();
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            customProDialog.dismiss();
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public String getJSONObject() throws JSONException {
        JSONObject mJSONObject = new JSONObject();
        mJSONObject.put("action", "appweixin/PersonCenter/selectVisiter");
        mJSONObject.put("user_id", LUserUtil.getInstance().getUser(getActivity()).getUser_id());
        mJSONObject.put("pageNum", ""+page);
        return mJSONObject.toString();
    }

}
