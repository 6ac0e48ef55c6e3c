/*
 * Shows the signed-in user's profile for viewing and editing, then sends any changes back to the
 * server. On creation the views are bound, the address field is set to open a city picker, 24 hour
 * labels are built, and a selectPersonById request fills every field, showing a hint wherever a
 * value is null or empty. Saving copies the view text into the m-prefixed fields, checks and
 * normalizes it, and getUpJSONObject packs those fields into an updatePerson request. On a
 * confirmed success the cached user name is updated, a "MineRefresh" event is posted on EventBus
 * and the screen closes. Age comes from an 18–60 list dialog, and open hours come from two hour
 * pop-ups; beginTime and endTime are shared by loading, picking and saving.
 */
package com.eldero.qftl.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldero.qftl.R;
import com.eldero.qftl.common.MyApplication;
import com.eldero.qftl.custom.widget.city.CityBean;
import com.eldero.qftl.custom.widget.city.CityConfig;
import com.eldero.qftl.custom.widget.city.CityPickerView;
import com.eldero.qftl.custom.widget.city.DistrictBean;
import com.eldero.qftl.custom.widget.city.OnCityItemClickListener;
import com.eldero.qftl.custom.widget.city.ProvinceBean;
import com.eldero.qftl.custom.widget.pop.SelectTimePop;
import com.eldero.qftl.ui.BaseFragmentActivity;
import com.eldero.qftl.ui.model.MineMessageBean;
import com.eldero.qftl.ui.model.UpMessageBean;
import com.eldero.qftl.ui.model.User;
import com.eldero.qftl.utils.LUserUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MineMessageActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Bind(R.id.tv_mine_message_name)
    EditText mTvMineMessageName;
    @Bind(R.id.tv_mine_message_sex)
    TextView mTextViewSex;
    @Bind(R.id.tv_mine_message_age)
    TextView mTvMineMessageAge;
    @Bind(R.id.tv_mine_message_height)
    EditText mTvMineMessageHeight;
    @Bind(R.id.tv_mine_message_weight)
    EditText mTvMineMessageWeight;
    @Bind(R.id.layout_mine_message_age)
    RelativeLayout mRelativeLayout;
    /**
     * mName and mAge, like the m-prefixed strings further down, are filled only in the save branch
     * of onClick and are then read by getUpJSONObject. mName is also copied into the cached User
     * after a successful save.
     */
    private String mName;//用户名
    private String mAge;//年龄
    @Bind(R.id.tv_mine_message_character)
    EditText mTvMineMessageCharacter;
    @Bind(R.id.tv_mine_message_specialty)
    EditText mTvMineMessageSpecialty;
    @Bind(R.id.tv_mine_message_strong)
    EditText mTvMineMessageStrong;
    @Bind(R.id.tv_mine_message_sign)
    EditText mTvMineMessageSign;
    @Bind(R.id.tv_mine_message_degree)
    EditText mTvMineMessageDegree;
    @Bind(R.id.expandtab_view_address)
    TextView mEtAddress;
    @Bind(R.id.main)
    LinearLayout main;
    @Bind(R.id.tv_cm)
    TextView tv_cm;
    @Bind(R.id.tv_age)
    TextView tv_age;
    @Bind(R.id.tv_kg)
    TextView tv_kg;
    @Bind(R.id.tv_select_begin_time)
    TextView tvSelectBeginTime;
    @Bind(R.id.tv_select_end_time)
    TextView tvSelectEndTime;

    //保存到网络的数据
    private String mHeight;//身高
    private String mWeight;//体重
    private String mAddress;//地址
    private String mCharacter;//性格
    private String mSpecialty;//特长
    private String mDegree;//学历
    private String mStrong;//优势
    private String mSgin;//座右铭

    /**
     * Hour labels "0:00" to "23:00", built once in initView and handed to both time pop-ups.
     */
    private List<String> strings;

    /**
     * Row index picked in the age dialog. -1 means nothing has been picked; it is reset to -1 each
     * time the dialog opens.
     */
    private int selectedItem = -1;
    /**
     * Empty means no time is set. They are filled from the server's time_slot or by the pop-ups,
     * and on save they are joined with "-". The end-time picker refuses to open while beginTime is
     * empty.
     */
    private String beginTime = "";
    private String endTime = "";
    /**
     * Key shared by every age-row Hashtable and the SimpleAdapter's from-array. Both must use the
     * same key, or the rows show no text.
     */
    public static String FILENAME = "fileName";

    /**
     * ButterKnife.bind must come before initView, because initView touches the bound views and
     * starts the profile request that fills them. The picker is initialised here, before the user
     * can tap the address field.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_mine_message);
        MyApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);
        initView();

        mCityPickerView.init(this);
    }


    /**
     * Wires the address field to the city picker, builds the hour list, then starts loading the
     * profile.
     */
    private void initView() {
        mEtAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The config is rebuilt on every tap from the default and flag fields at the
                // bottom of the class. The picker therefore opens at those defaults each time, not
                // at the address currently shown.
                CityConfig cityConfig = new CityConfig.Builder().title("选择城市").visibleItemsCount(5)
                        .province(defaultProvinceName).city(defaultCityName).district(defaultDistrict)
                        .provinceCyclic(isProvinceCyclic).cityCyclic(isCityCyclic).districtCyclic(isDistrictCyclic)
                        .setCityWheelType(mWheelType).setCustomItemLayout(R.layout.item_city)
                        .setCustomItemTextViewId(R.id.item_city_name_tv).setShowGAT(isShowGAT).build();

                mCityPickerView.setConfig(cityConfig);
                mCityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {

                        StringBuilder builder = new StringBuilder();
                        builder.append("选择的结果：\n");
                        if (province != null) {
                            builder.append(province.getName() + " " + province.getId() + "\n");
                        }
                        if (city != null) {
                            builder.append(city.getName() + " " + city.getId() + "\n");
                        }
                        if (district != null) {
                            builder.append(district.getName() + " " + district.getId() + "\n");
                        }

                        // Only the city name goes into the address view, and save sends that text
                        // as user_location.
                        mEtAddress.setText(city.getName());
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling only logs, so the address text stays as it was.
                        Log.d("------qf", "取消");
                    }
                });
                mCityPickerView.showCityPicker();
            }
        });

        // Labels are not zero-padded: for example, i = 9 gives "9:00" and i = 23 gives "23:00".
        strings = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            strings.add(i + ":00");
        }
        // Called last, after the listeners and hour list are ready, so a fast response finds
        // everything in place.
        getNetData();
    }

    /**
     * Shows a progress dialog and posts the body from getJSONObject. On success the response is
     * parsed into MineMessageBean and copied into the views. The dialog is dismissed on success,
     * on failure, and when building the JSON throws.
     */
    private void getNetData() {
        customProDialog.showProDialog("正在加载...");
        try {
            postDataTask(getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    try {
                        MineMessageBean personBean = fromJosn(s, null, MineMessageBean.class);//解析json数据
                        // A result of "1" means success, and only the first element of data is
                        // used.
                        if (personBean.getResult().equals("1")) {
                            MineMessageBean.DataBean dataBean = personBean.getData().get(0);

                            mTvMineMessageName.setText(dataBean.getUser_name() == null ?
                                    "" : dataBean.getUser_name());

                            // A missing location puts the placeholder "选择城市" into the view as real
                            // text, not as a hint. The save branch therefore maps that exact text
                            // back to empty.
                            mEtAddress.setText(dataBean.getUser_location() == null ?
                                    "选择城市" : dataBean.getUser_location());

                            // height stays "" when absent, so setText below clears the field and
                            // the hint shows. The cm unit label is made visible only when there is
                            // a real value; the weight block below does the same with the kg
                            // label.
                            String height = "";
                            if (dataBean.getUser_height() == null) {
                                mTvMineMessageHeight.setHint("请输入");
                            } else {
                                if (!dataBean.getUser_height().equals("")) {
                                    height = dataBean.getUser_height();
                                    tv_cm.setVisibility(View.VISIBLE);
                                } else {
                                    mTvMineMessageHeight.setHint("请输入");
                                }
                            }

                            String weight = "";
                            if (dataBean.getUser_weigth() == null) {
                                mTvMineMessageWeight.setHint("请输入");
                            } else {
                                if (!dataBean.getUser_weigth().equals("")) {
                                    weight = dataBean.getUser_weigth();
                                    tv_kg.setVisibility(View.VISIBLE);
                                } else {
                                    mTvMineMessageWeight.setHint("请输入");
                                }
                            }

                            mTvMineMessageHeight.setText(height);
                            mTvMineMessageWeight.setText(weight);

                            // Same rule for each remaining field: non-empty text is shown; null or
                            // empty shows the "请输入" hint, which is not part of getText and so is
                            // never saved.
                            if (dataBean.getUser_character() == null) {
                                mTvMineMessageCharacter.setHint("请输入");
                            } else {
                                if (!dataBean.getUser_character().equals("")) {
                                    mTvMineMessageCharacter.setText("" + dataBean.getUser_character());
                                } else {
                                    mTvMineMessageCharacter.setHint("请输入");
                                }
                            }

                            if (dataBean.getUser_specialty() == null) {
                                mTvMineMessageSpecialty.setHint("请输入");
                            } else {
                                if (!dataBean.getUser_specialty().equals("")) {
                                    mTvMineMessageSpecialty.setText("" + dataBean.getUser_specialty());
                                } else {
                                    mTvMineMessageSpecialty.setHint("请输入");
                                }
                            }

                            if (dataBean.getUser_discipline() == null) {
                                mTvMineMessageStrong.setHint("请输入");
                            } else {
                                if (!dataBean.getUser_discipline().equals("")) {
                                    mTvMineMessageStrong.setText("" + dataBean.getUser_discipline());
                                } else {
                                    mTvMineMessageStrong.setHint("请输入");
                                }
                            }

                            if (dataBean.getUser_information() == null){
                                mTvMineMessageSign.setHint("请输入");
                            }else{
                                if (!dataBean.getUser_information().equals("")) {
                                    mTvMineMessageSign.setText("" + dataBean.getUser_information());
                                } else {
                                    mTvMineMessageSign.setHint("请输入");
                                }
                            }

                            // The age view is a TextView filled from the dialog, but it follows
                            // the same hint rule. On save its text is read untrimmed.
                            if (dataBean.getUser_age() == null) {
                                mTvMineMessageAge.setHint("请输入");
                            } else {
                                if (!dataBean.getUser_age().equals("")) {
                                    mTvMineMessageAge.setText("" + dataBean.getUser_age());
                                } else {
                                    mTvMineMessageAge.setHint("请输入");
                                }
                            }

                            if (dataBean.getUser_education() == null) {
                                mTvMineMessageDegree.setHint("请输入");
                            } else {
                                if (!dataBean.getUser_education().equals("")) {
                                    mTvMineMessageDegree.setText("" + dataBean.getUser_education());
                                } else {
                                    mTvMineMessageDegree.setHint("请输入");
                                }
                            }

                            // Sex is read from the locally cached User, not from this response:
                            // "0" shows 女, and any other value shows 男.
                            String sex =  LUserUtil.getInstance().getUser(MineMessageActivity.this).getUser_sex();
                            mTextViewSex.setText(sex.equals("0") ? "女" : "男");

                            // time_slot is expected as "begin-end": for example, "8:00-18:00"
                            // splits into "8:00" and "18:00". A slot saved as "8:00-" splits into
                            // one part, so it is skipped and both times stay unset.
                            String[] timeSlots = dataBean.getTime_slot().split("-");

                            if (timeSlots.length == 2) {
                                tvSelectBeginTime.setText(timeSlots[0]);
                                tvSelectEndTime.setText(timeSlots[1]);

                                beginTime = timeSlots[0];
                                endTime = timeSlots[1];
                            }

                        } else {
                            // On a non-"1" result, the server's msg is shown and the fields keep
                            // their layout defaults.
                            Toast.makeText(MineMessageActivity.this, personBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Placed after the catch, so a parse error or a missing field still closes the
                    // progress dialog.
                    customProDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    customProDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    /**
     * Sets the title and makes this activity the listener for the title bar's left button and its
     * "保存" (save) text.
     */
    @Override
    public void findViewById() {
        setViewTitle("个人资料");
        setLeftBtn(this);
        setRightText("保存", this);
    }

    @Override
    public void setListener() {
    }

    /**
     * Body for the initial load: the selectPersonById action plus the cached user's id. getNetData
     * posts it as a string.
     */
    @Override
    public String getJSONObject() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "appweixin/PersonCenter/selectPersonById");//返回用户个人信息
        object.put("user_id", LUserUtil.getInstance().getUser(this).getUser_id());//获取用户个人信息
        return object.toString();
    }


    /**
     * The listed ids are bound by ButterKnife. The back case is reached through the listener that
     * findViewById registers for the left title button.
     */
    @OnClick({R.id.tv_right, R.id.layout_mine_message_age, R.id.tv_select_begin_time, R.id.tv_select_end_time})
    @Override
    public void onClick(View v) { //点击事件
        switch (v.getId()) {
            case R.id.layout_back: // 后退主页面
                finishActivity();
                break;
            case R.id.layout_mine_message_age:
                // Opens the picker with ages 18 to 60; the choice is written into the age view.
                showSudokuListDialog(getAgeList());
                break;

            case R.id.tv_right:// 保存
                // Each view is read into a field first, because getUpJSONObject reads only the
                // fields. Age is the one value that is not trimmed.
                mName = mTvMineMessageName.getText().toString().trim();
                mAge = mTvMineMessageAge.getText().toString();
                mHeight = mTvMineMessageHeight.getText().toString().trim();
                mWeight = mTvMineMessageWeight.getText().toString().trim();
                mAddress = mEtAddress.getText().toString().trim();
                mCharacter = mTvMineMessageCharacter.getText().toString().trim();
                mSpecialty = mTvMineMessageSpecialty.getText().toString().trim();
                mDegree = mTvMineMessageDegree.getText().toString().trim();
                mStrong = mTvMineMessageStrong.getText().toString().trim();
                mSgin = mTvMineMessageSign.getText().toString().trim();

                if (mAddress.equals("选择城市")) {
                    mAddress = "";
                }

                // An empty name stops the save with a toast. Apart from height and weight, this is
                // the only check that blocks saving.
                if (mName.length() == 0) {
                    Toast.makeText(MineMessageActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A non-empty height must lie in 100–250 inclusive: "99" and "251" are refused
                // with a toast, and "180" passes. An empty value is sent as "".
                if (!mHeight.equals("请输入") && !mHeight.equals("")) {
                    int heightInt = Integer.parseInt(mHeight);
                    if (heightInt < 100 || heightInt > 250) {
                        Toast.makeText(MineMessageActivity.this, "请输入正确身高", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    mHeight = "";
                }
                // Weight uses the same rule with the range 40–250 inclusive; for example, "39" is
                // refused and "60" passes.
                if (!mWeight.equals("请输入") && !mWeight.equals("")) {
                    int weightInt = Integer.parseInt(mWeight);
                    if (weightInt < 40 || weightInt > 250) {
                        Toast.makeText(MineMessageActivity.this, "请输入正确体重", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    mWeight = "";
                }

                // The remaining free-text fields are not checked: the placeholder text or an empty
                // value becomes "".
                if (mCharacter.equals("请输入") || mCharacter.equals("")) {
                    mCharacter = "";
                }
                if (mSpecialty.equals("请输入") || mSpecialty.equals("")) {
                    mSpecialty = "";
                }
                if (mDegree.equals("请输入") || mDegree.equals("")) {
                    mDegree = "";
                }
                if (mStrong.equals("请输入") || mStrong.equals("")) {
                    mStrong = "";
                }
                if (mSgin.equals("请输入") || mSgin.equals("")) {
                    mSgin = "";
                }

                // The placeholder labels "开始时间" and "结束时间" are mapped to "" in case they ever end
                // up in these fields.
                if (beginTime. equals("开始时间") || beginTime . equals(""))
                {
                    beginTime = "";
                }
                if (endTime . equals("结束时间") || endTime . equals(""))
                {
                    endTime = "";
                }

                // Must run after every field above is set, since the request body is built from
                // them inside upMessage.
                upMessage(); //上传服务器
                break;
            case R.id.tv_select_begin_time :
                // Each tap builds a new pop-up from the hour labels and anchors it at the bottom
                // of the root layout. The chosen label becomes beginTime and is shown at once.
                SelectTimePop selectTimePop = new SelectTimePop(MineMessageActivity.this , strings ,"选择时间") ;
                selectTimePop.showAtLocation(main, Gravity.BOTTOM, 0, 0) ;
                selectTimePop.setListener(new SelectTimePop.SelectTimeListener() {
                    @Override
                    public void getSelectTme(String time) {
                        beginTime = time;
                        tvSelectBeginTime.setText(beginTime);
                    }
                });
                break;
            case R.id.tv_select_end_time :
                // The end picker is refused until a begin time exists, whether it was loaded from
                // the server or picked here.
                if (TextUtils.isEmpty(beginTime))
                {
                    Toast.makeText(MineMessageActivity.this, "请选择开始时间", Toast.LENGTH_SHORT).show();
                    return;
                }

                SelectTimePop selectTimePop1 = new SelectTimePop(MineMessageActivity.this , strings ,"选择时间") ;
                selectTimePop1.showAtLocation(main, Gravity.BOTTOM, 0, 0) ;
                selectTimePop1.setListener(new SelectTimePop.SelectTimeListener() {
                    @Override
                    public void getSelectTme(String time) {
                        endTime = time;
                        tvSelectEndTime.setText(endTime);
                    }
                });
                break;
        }
    }


    /*
     * 服务器上传过程json串
	 */
    public String getUpJSONObject() throws JSONException {
        // Update body built from the fields captured on save. time_slot joins the two times with
        // "-": "8:00" and "18:00" give "8:00-18:00", and two empty times give "-". The key
        // user_weigth matches the spelling read back on load.
        JSONObject object = new JSONObject();
        object.put("action", "appweixin/PersonCenter/updatePerson");// 上传个人信息
        object.put("id", LUserUtil.getInstance().getUser(this).getUser_id());
        object.put("user_name", mName);
        object.put("user_age", mAge);// 用户年龄
        object.put("user_information", mSgin);// 用户座右铭
        object.put("user_character", mCharacter);// 用户性格
        object.put("user_education", mDegree);// 用户学历
        object.put("user_location", mAddress);// 用户所在地
        object.put("user_height", mHeight);// 用户身高
        object.put("user_weigth", mWeight);// 用户体重
        object.put("user_specialty", mSpecialty);// 用户特长
        object.put("user_discipline", mStrong);// 用户优势
        object.put("time_slot", beginTime + "-" + endTime);// 开放时间

        return object.toString();
    }

    /**
     * 上传数据
     */
    private void upMessage() {
        // Follows the same progress-dialog pattern as getNetData: the dialog is dismissed on
        // success, on failure, and on a JSON build error.
        customProDialog.showProDialog("正在上传...");
        try {
            postDataTask(getUpJSONObject(), new AjaxCallBack<String>() {

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    try {
                        UpMessageBean upBean = fromJosn(s, null, UpMessageBean.class);//解析json数据
                        // Success needs a result of "1" and a first data entry equal to "修改成功". If
                        // the result is "1" but the text differs, nothing is shown, the dialog
                        // closes and the screen stays open.
                        if (upBean.getResult().equals("1")) {
                            if (upBean.getData().get(0).equals("修改成功")){
                                Toast.makeText(MineMessageActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                // Only the name is written back into the cached User, so screens
                                // that read the cache see the new name. The "MineRefresh" string
                                // event lets any EventBus subscribers reload before this screen
                                // finishes.
                                User user = LUserUtil.getInstance().getUser(MineMessageActivity.this);
                                user.setUser_name(mName);
                                LUserUtil.getInstance().setUser(MineMessageActivity.this, user);
                                EventBus.getDefault().post("MineRefresh");
                                finishActivity();
                            }
                        } else {
                            Toast.makeText(MineMessageActivity.this, upBean.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    customProDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    customProDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }

    }

    /**
     * Returns 43 rows, one for each age from 18 to 60 inclusive. Each row is a Hashtable whose
     * FILENAME entry holds the age as text, for example "18". date and i advance together.
     */
    private ArrayList<Hashtable<String, String>> getAgeList() {
        ArrayList<Hashtable<String, String>> filelist = new ArrayList<Hashtable<String, String>>();
        Hashtable<String, String> temp = new Hashtable<String, String>();
        int date = 18;
        for (int i = 18; i <= 60; i++) {
            Hashtable<String, String> item = new Hashtable<String, String>();
            item.put(FILENAME, date + "");
            filelist.add(item);
            date++;
        }
        return filelist;
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    /**
     * A null or empty list shows nothing. The dialog cannot be cancelled, so only its two buttons
     * close it. Tapping a row records its position and previews the value in the header text.
     */
    private void showSudokuListDialog(ArrayList<Hashtable<String, String>> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        selectedItem = -1;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View rootView = LayoutInflater.from(this).inflate(R.layout.sudokulist,
                null);
        builder.setView(rootView);
        builder.setCancelable(false);
        final TextView tvSudokuPreview = (TextView) rootView
                .findViewById(R.id.tvSudokuPreview);
        final ListView lvSudokuItems = (ListView) rootView
                .findViewById(R.id.lvSudokuItems);
        final SimpleAdapter adapter = new SimpleAdapter(this, list,
                R.layout.filelist, new String[]{FILENAME},
                new int[]{R.id.tvSudokuItem});
        lvSudokuItems.setAdapter(adapter);
        lvSudokuItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                selectedItem = position;
                String key = ((Hashtable<String, String>) adapter
                        .getItem(position)).get(FILENAME);
                tvSudokuPreview.setText(key);
            }
        });
        // Returning false leaves touches to the list, so scrolling and item clicks work as usual.
        lvSudokuItems.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                return false;
            }
        });

        // Dialog buttons close the dialog after this handler runs. Setting the dialog's mShowing
        // flag to false first makes that close do nothing, so the dialog stays open when no row is
        // chosen. If the reflection fails, the exception is printed and the dialog closes as
        // usual.
        builder.setNeutralButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Field field = dialog.getClass().getSuperclass()
                            .getDeclaredField("mShowing");
                    field.setAccessible(true);
                    // 将mShowing变量设为false，表示对话框已关闭
                    field.setBoolean(dialog, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Nothing chosen: a centered toast is shown and the dialog stays open for another
                // pick.
                if (selectedItem == -1) {
                    showToast("未选择");
                } else {
                    // mShowing is restored to true so that dismiss really closes the dialog after
                    // a row is chosen.
                    try {
                        Field field = dialog.getClass().getSuperclass()
                                .getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.setBoolean(dialog, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String key = ((Hashtable<String, String>) adapter
                            .getItem(selectedItem)).get(FILENAME);
                    // The chosen age goes into the age view; the save branch later reads it as
                    // user_age.
                    mTvMineMessageAge.setText(key);
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Setting mShowing to true here matters after a confirm with no choice has left it
                // false; without it, dismiss would not close the dialog.
                try {
                    Field field = dialog.getClass().getSuperclass()
                            .getDeclaredField("mShowing");
                    field.setAccessible(true);
                    field.setBoolean(dialog, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * A long toast, centered on screen; used for the age dialog's "未选择" message.
     */
    public void showToast(String str) {
        Toast toast = Toast.makeText(MineMessageActivity.this, str,
                Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * Created along with the activity and initialised in setContentView, before the address field
     * can be tapped.
     */
    CityPickerView mCityPickerView = new CityPickerView();


    /**
     * Province, city and district preselected each time the picker opens; they do not follow the
     * user's saved location.
     */
    private String defaultProvinceName = "黑龙江省";
    private String defaultCityName = "哈尔滨市";
    private String defaultDistrict = "南岗区";

    /**
     * Each flag is passed to the matching cyclic setting when the picker config is built, so all
     * three wheels wrap around.
     */
    private boolean isProvinceCyclic = true;
    private boolean isCityCyclic = true;
    private boolean isDistrictCyclic = true;

    /**
     * Passed to setShowGAT each time the picker config is built.
     */
    private boolean isShowGAT = true;


    /**
     * Read when the picker config is built on each address tap.
     */
    public CityConfig.WheelType mWheelType = CityConfig.WheelType.PRO_CITY;//默认省市两级联动


}
