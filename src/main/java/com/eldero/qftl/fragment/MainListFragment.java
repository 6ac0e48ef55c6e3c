/*
 * Shows one paged, three-column grid of entries, filtered by the flag passed to `newInstance`.
 * `pageNum` is the shared state. Refresh resets it to 1 and clears the list, and load-more raises
 * it by one; each `getMain` then posts `getJSONObject` with the current value. Successful pages
 * are appended to the list the adapter displays, failures roll `pageNum` back, and every response
 * path stops both indicators. Tapping an item opens the detail screen with that entry's id, name
 * and image.
 */
package com.eldero.qftl.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.eldero.qftl.R;
import com.eldero.qftl.activity.NewPersonDetailActivity;
import com.eldero.qftl.adapter.RVMainAdapter;
import com.eldero.qftl.custom.widget.DividerItemDecoration;
import com.eldero.qftl.ui.BaseFragment;
import com.eldero.qftl.ui.model.MainInfo;
import com.eldero.qftl.ui.model.MainInfoModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MainListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    private View mView;
    /**
     * Created in the constructor rather than with the view, so it outlives view recreation. The
     * adapter holds this same list, so appending and notifying is enough to update the grid.
     */
    private List<MainInfo> mMainInfoList;
    private RVMainAdapter rvMainAdapter;
    RecyclerView rvMain;
    SmartRefreshLayout pullToRefreshSv;

    @Override
    public void loadData() {
        getMain();
    }

    /**
     * 1-based page index. It is raised before a load-more request and lowered when that page
     * fails, so the next load-more asks for the same page again.
     */
    private int pageNum = 1;

    public MainListFragment() {
        mMainInfoList = new ArrayList<>();
    }

    /**
     * The flag is kept in the arguments bundle, which the system restores when it recreates the
     * fragment.
     */
    public static MainListFragment newInstance(String flag) {
        Bundle bundle = new Bundle();
        bundle.putString("flag", flag);
        MainListFragment fragment = new MainListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_main_list, container, false);
        rvMain = mView.findViewById(R.id.rv_main);
        pullToRefreshSv = mView.findViewById(R.id.pull_to_refresh_sv);
        initRecycler();
        return mView;
    }

    @Override
    public String getJSONObject() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "login/home_page");
        // `getArguments()` is non-null only for instances built through `newInstance`.
        object.put("charge_flag", getArguments().getString("flag"));
        object.put("pageNum", pageNum);
        return object.toString();
    }

    private void initRecycler() {
        pullToRefreshSv.setOnRefreshListener(this);
        pullToRefreshSv.setOnLoadMoreListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rvMain.setLayoutManager(gridLayoutManager);
        rvMain.setHasFixedSize(true); // 这样可以提高RecyclerView的效率
        rvMain.addItemDecoration(new DividerItemDecoration());
        // The adapter is created once. After view recreation the same adapter is attached to the
        // new RecyclerView, so already loaded entries reappear.
        if (rvMainAdapter == null) {
            rvMainAdapter = new RVMainAdapter(mMainInfoList);
            rvMain.setAdapter(rvMainAdapter);
        } else {
            rvMain.setAdapter(rvMainAdapter);//视图重建后的新列表
            rvMainAdapter.notifyDataSetChanged();
        }
        // `position` indexes `mMainInfoList` directly because the adapter shows that same list. An
        // id of 42 is sent as the string "42".
        rvMainAdapter.setOnItemClickListener((adapter, view, position) -> {
            Map<String, Object> map = new HashMap<>();
            map.put("user_id", "" + mMainInfoList.get(position).getId());
            map.put("user_name", mMainInfoList.get(position).getUser_name());
            map.put("user_img", mMainInfoList.get(position).getUser_img());

            jumpActivity(NewPersonDetailActivity.class, false, map);
        });
    }

    private void getMain() {
        try {
            // A JSONException from building the body lands in the outer catch, which still stops
            // the indicators.
            postDataTask(getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null);
                    if (pageNum > 1) pageNum--;//这一页没拿到,下次加载更多再要它
                    pullToRefreshSv.finishRefresh().finishLoadMore();
                }

                @Override
                public void onSuccess(String s) {
                    try {
                        MainInfoModel model = fromJosn(s, null, MainInfoModel.class);
                        Log.i("------main list", new Gson().toJson(model));
                        // A result of 1 counts as success, and the adapter is notified even when
                        // no data came back. Any other result shows the server's `msg` and rolls
                        // the page back.
                        if (model.result == 1) {
                            if (model.getData() != null && model.getData().size() > 0) {
                                mMainInfoList.addAll(model.getData());
                            }
                            rvMainAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), model.msg, Toast.LENGTH_SHORT).show();
                            if (pageNum > 1) pageNum--;
                        }

                    } catch (Exception e) {
                        if (pageNum > 1) pageNum--;
                        e.printStackTrace();
                    }
                    // Runs after both branches and after a caught exception, so a response never
                    // leaves an indicator spinning.
                    pullToRefreshSv.finishRefresh().finishLoadMore();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            pullToRefreshSv.finishRefresh().finishLoadMore();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // For example, 1 becomes 2 and page 2 is requested and appended. If it fails, the index
        // returns to 1.
        pageNum++;
        getMain();
    }
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageNum = 1;
        // The old entries are dropped before the request, so page 1 is rebuilt from scratch.
        mMainInfoList.clear();
        getMain();
    }
}
