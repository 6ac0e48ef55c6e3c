package com.eldero.qftl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldero.qftl.R;
import com.eldero.qftl.activity.NewPersonDetailActivity;
import com.eldero.qftl.adapter.MineFocusRecyclerAdapter;
import com.eldero.qftl.ui.BaseFragment;
import com.eldero.qftl.ui.model.FocusBean;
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
 * 关注我的人
 */
public class FocusFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    private SmartRefreshLayout smartRefreshLayout;
    private MineFocusRecyclerAdapter mAdapter;
    private List<FocusBean.DataBean.UserImformationBean> mUser_imformation = new ArrayList<>();
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.layout_visitors, null);
        RecyclerView recyclerview = mView.findViewById(R.id.recyclerview);
        smartRefreshLayout = mView.findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        mAdapter = new MineFocusRecyclerAdapter(getActivity(), mUser_imformation);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, position) -> {
            //进入详情
            FocusBean.DataBean.UserImformationBean bean = mUser_imformation.get(position);
            Intent intent = new Intent(getActivity(), NewPersonDetailActivity.class);
            intent.putExtra("user_name", bean.getUser_name());
            intent.putExtra("user_id", "" + bean.getUser_id());
            intent.putExtra("user_img", bean.getUser_img());
            startActivity(intent);
        });
        return mView;
    }

    @Override
    public void loadData() {
        getNetData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getNetData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        mUser_imformation.clear();
        mAdapter.notifyDataSetChanged();
        getNetData();
    }

    private void getNetData() {
        try {
            postDataTask(getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    try {
                        FocusBean bean = fromJosn(s, null, FocusBean.class);
                        if (bean.getResult().equals("1")) {
                            mUser_imformation.addAll(bean.getData().get(0).getUser_imformation());
                            mAdapter.notifyDataSetChanged();
                            page = page + 1;
                        } else {
                            Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getJSONObject() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "userSatisify/selectWhoFocusYouByUserId");
        object.put("user_id", LUserUtil.getInstance().getUser(getActivity()).getUser_id());
        object.put("pageNum", "" + page);
        return object.toString();
    }
}
