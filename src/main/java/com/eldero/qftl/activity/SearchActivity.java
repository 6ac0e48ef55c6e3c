/*
 * Searches for user profiles by free text, with optional age range, sex and city filters. Results
 * show in a three-column grid that pages with pull-to-refresh and load-more. findViewById wires
 * the views, then sets up the city picker, the filter options, the refresh listeners and the grid
 * adapter. Popup and picker choices are stored in the age, sex and address fields, and
 * getJSONObject reads them with pageNum each time search builds a request. On success, search
 * replaces the shared result list when pageNum is 1 and appends to it otherwise, then redraws the
 * grid.
 */
package com.eldero.qftl.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.eldero.qftl.R;
import com.eldero.qftl.adapter.PopupWindowAdapter;
import com.eldero.qftl.adapter.RVMainAdapter;
import com.eldero.qftl.custom.widget.DividerItemDecoration;
import com.eldero.qftl.custom.widget.city.CityBean;
import com.eldero.qftl.custom.widget.city.CityConfig;
import com.eldero.qftl.custom.widget.city.CityPickerView;
import com.eldero.qftl.custom.widget.city.DistrictBean;
import com.eldero.qftl.custom.widget.city.OnCityItemClickListener;
import com.eldero.qftl.custom.widget.city.ProvinceBean;
import com.eldero.qftl.ui.BaseFragmentActivity;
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

public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private SmartRefreshLayout pullToRefreshSv;
    private LinearLayout mMainLayout;
    private LinearLayout mLlSearch;
    private RelativeLayout mLayoutBack;
    private EditText mEtSearch;
    private TextView mTvSearch;
    private RelativeLayout mRlAddress;
    private TextView mTvCity;
    private RelativeLayout mRlAge;
    private TextView mTvAge;
    private RelativeLayout mRlSex;
    private TextView mTvSex;
    /**
     * Option arrays filled by initData; a popup row's position is used directly as an index into
     * one of these.
     */
    private String[] sexs;
    private String[] ages;
    CityPickerView mCityPickerView = new CityPickerView();
    private CityConfig cityConfig;
    /**
     * Initial wheel positions handed to the city picker config in initCity.
     */
    private String defaultProvinceName = "黑龙江省";
    private String defaultCityName = "哈尔滨市";
    private String defaultDistrict = "南岗区";
    private boolean isProvinceCyclic = true;
    private boolean isCityCyclic = true;
    private boolean isDistrictCyclic = true;
    private boolean isShowGAT = true;
    public CityConfig.WheelType mWheelType = CityConfig.WheelType.PRO_CITY;
    /**
     * An empty string means the filter is off, and getJSONObject then leaves the matching key out
     * of the request.
     */
    private String age = "";
    private String sex = "";
    private String address = "";
    private PopupWindowAdapter mAdapter;
    /**
     * Only scratch values while initData builds the age labels; both are reset to 0 afterwards.
     */
    private int mFirst;
    private int mLast;
    /**
     * Page sent with every request: reset to 1 for a new search or a refresh, and incremented
     * before a load-more request.
     */
    private int pageNum = 1;
    /**
     * The same list instance is given to RVMainAdapter, so it is cleared and filled in place and
     * never reassigned.
     */
    private List<MainInfo> mMainInfoList = new ArrayList<>();
    private RVMainAdapter rvMainAdapter;
    private RecyclerView rvSearch;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_search);
    }

    @Override
    public void findViewById() {
        pullToRefreshSv = (SmartRefreshLayout) findViewById(R.id.pull_to_refresh_sv);
        rvSearch = (RecyclerView) findViewById(R.id.rv_search);
        mMainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        mLlSearch = (LinearLayout) findViewById(R.id.ll_search);
        mLayoutBack = (RelativeLayout) findViewById(R.id.layout_back);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mRlAddress = (RelativeLayout) findViewById(R.id.rl_address);
        mTvCity = (TextView) findViewById(R.id.tv_city);
        mRlAge = (RelativeLayout) findViewById(R.id.rl_age);
        mTvAge = (TextView) findViewById(R.id.tv_age);
        mRlSex = (RelativeLayout) findViewById(R.id.rl_sex);
        mTvSex = (TextView) findViewById(R.id.tv_sex);
        mLayoutBack.setOnClickListener(this);
        mRlAddress.setOnClickListener(this);
        mRlAge.setOnClickListener(this);
        mRlSex.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        // initAdapter must run after rvSearch is found, and rvMainAdapter must exist before
        // onRefresh can call notifyDataSetChanged on it.
        initCity();
        initData();
        initListener();
        initAdapter();
    }

    private void initAdapter() {
        //禁止纵向滚动
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvSearch.setLayoutManager(gridLayoutManager);
        //设置固定大小
        rvSearch.setHasFixedSize(true);
        rvSearch.addItemDecoration(new DividerItemDecoration());
        //取消动画
        rvSearch.getItemAnimator().setAddDuration(0);
        rvSearch.getItemAnimator().setChangeDuration(0);
        rvSearch.getItemAnimator().setMoveDuration(0);
        rvSearch.getItemAnimator().setRemoveDuration(0);
        ((DefaultItemAnimator) rvSearch.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter is created once over mMainInfoList; later data changes reach it only through
        // notifyDataSetChanged.
        if(null == rvMainAdapter){
            rvMainAdapter = new RVMainAdapter(mMainInfoList);
            rvSearch.setAdapter(rvMainAdapter);
        }
        rvMainAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            Map<String, Object> map = new HashMap<String, Object>();
            // i is the clicked adapter position, which matches the index in mMainInfoList; the id
            // becomes a string by concatenation with "".
            map.put("user_id", mMainInfoList.get(i).getId() + "");
            map.put("user_name", mMainInfoList.get(i).getUser_name());
            map.put("user_img", mMainInfoList.get(i).getUser_img());
            jumpActivity(NewPersonDetailActivity.class,false,map);
        });
    }

    private void initListener() {
        pullToRefreshSv.setOnRefreshListener(this);
        pullToRefreshSv.setOnLoadMoreListener(this);
    }

    @Override
    public void setListener() {
    }

    private void initData() {
        sexs = new String[]{"不限", "男", "女"};
        ages = new String[9];
        // i goes up by 5 before each use, so j=0 gives "15~20", j=1 gives "20~25", and j=8 gives
        // "55~60", making nine buckets.
        for(int i=-5,j=0 ; j<9 ; j++){
            i+=5;
            mLast = 15 + i + 5;
            mFirst = 15 + i;
            ages[j] = mFirst + "~" + mLast;
        }
        mFirst = 0;
        mLast = 0;
    }

    private void initCity() {
        mCityPickerView.init(this);
        cityConfig = new CityConfig.Builder()
                .title("选择城市")
                .visibleItemsCount(5)
                .province(defaultProvinceName)
                .city(defaultCityName)
                .district(defaultDistrict)
                .provinceCyclic(isProvinceCyclic)
                .cityCyclic(isCityCyclic)
                .districtCyclic(isDistrictCyclic)
                .setCityWheelType(mWheelType)
                .setCustomItemLayout(R.layout.item_city)
                .setCustomItemTextViewId(R.id.item_city_name_tv)
                .setShowGAT(isShowGAT)
                .build();
    }

    @Override
    public String getJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action","login/home_page");
        // The text query is always sent, even when empty.
        jsonObject.put("user_prm",mEtSearch.getText().toString());
        // Only "男" (sent as "1") and "女" (sent as "0") add user_sex; "不限" matches neither and
        // sends no sex filter.
        if(!TextUtils.isEmpty(sex)){
            if(sex.equals("男")){
                jsonObject.put("user_sex","1");
            }else if(sex.equals("女")){
                jsonObject.put("user_sex","0");
            }
        }
        if(!TextUtils.isEmpty(address)){
            jsonObject.put("user_location",address);
        }
        // A label such as "20~25" splits into "20" and "25", sent as string bounds; an empty age
        // has no "~" and is skipped.
        if(age.contains("~")){
            String[] strs = age.split("~");
            if(strs.length == 2){
                jsonObject.put("user_min_age",strs[0]);
                jsonObject.put("user_max_age",strs[1]);
            }
        }
        jsonObject.put("pageNum", pageNum);
        Log.i("------qf",new Gson().toJson(jsonObject));
        return jsonObject.toString();
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_back:
                finishActivity();
                break;
            case R.id.rl_address:
                selectAddress();
                break;
            case R.id.rl_age:
                initPopAge(ages,0);
                break;
            case R.id.rl_sex:
                initPopAge(sexs,1);
                break;
            case R.id.tv_search:
                // The list is not cleared here; onSuccess clears it once page 1 arrives, so old
                // results stay visible until then.
                pageNum = 1;
                search();
                break;
        }
    }

    private void search(){
        // Every path below, whether success, failure or JSONException, dismisses this dialog and
        // stops both refresh indicators.
        customProDialog.showDialog("正在搜索...");
        try {
            postDataTask(getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    try {
                        Log.i("------qf",fromJosn(s));
                        MainInfoModel mainInfoModel = fromJosn(s,null,MainInfoModel.class);
                        // A result of 1 counts as success; any other value shows the server's msg
                        // and leaves the list untouched.
                        if(mainInfoModel.result == 1){
                            //重新设置
                            if (pageNum == 1) mMainInfoList.clear();
                            if(null != mainInfoModel.getData() && mainInfoModel.getData().size() >0){
                                mMainInfoList.addAll(mainInfoModel.getData());
                            }
                            rvMainAdapter.notifyDataSetChanged();
                        }else {
                            Toast.makeText(SearchActivity.this, mainInfoModel.msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    customProDialog.dismiss();
                    // Both are finished together because the same callback serves refresh,
                    // load-more and the search button.
                    pullToRefreshSv.finishRefresh().finishLoadMore();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    customProDialog.dismiss();
                    pullToRefreshSv.finishRefresh().finishLoadMore();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            customProDialog.dismiss();
            pullToRefreshSv.finishRefresh().finishLoadMore();
        }
    }

    private void selectAddress() {
        // The listener is set again on every open, replacing the previous one.
        mCityPickerView.setConfig(cityConfig);
        mCityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // "哈尔滨市" is sent as "哈尔滨" while the label keeps the full name; replace removes
                // every "市" in the name, not only a trailing one.
                address = city.getName().replace("市","");
                mTvCity.setText(city.getName());
            }
            @Override
            public void onCancel() {

            }
        });
        mCityPickerView.showCityPicker();
    }

    /**
     * flag 0 fills the age filter and any other value fills the sex filter; sts must be the
     * matching ages or sexs array, because the click handler indexes those fields rather than sts.
     */
    private void initPopAge(String[] sts,int flag){
        mAdapter = new PopupWindowAdapter(this,sts);
        int height =  getWindowManager().getDefaultDisplay().getHeight();
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow,null);
        view.setBackgroundColor(Color.WHITE);
        // The popup is half the display height, for example 960 px on a 1920 px tall display.
        PopupWindow popupWindow = new PopupWindow(findViewById(R.id.mainLayout), ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * 0.5));
        popupWindow.setContentView(view);
        ListView listView = (ListView) view.findViewById(R.id.list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(flag ==0){
                    mTvAge.setText(ages[position]);
                    // Storing the label itself keeps age in the "a~b" form that getJSONObject
                    // splits.
                    age = ages[position];
                }else {
                    mTvSex.setText(sexs[position]);
                    sex = sexs[position];
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // With outside touch and focus enabled, a tap outside the popup or the back key closes it
        // without changing the filter.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // Drops down under the search bar, 2 px below its bottom edge.
        popupWindow.showAsDropDown(mLlSearch, 0, 2);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageNum = 1;
        // Unlike the search button, a refresh empties the grid at once, before the request goes
        // out.
        mMainInfoList.clear();
        rvMainAdapter.notifyDataSetChanged();
        search();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page number goes up before the request, and onSuccess appends rather than replaces
        // because pageNum is then above 1.
        pageNum++;
        search();
    }
}
