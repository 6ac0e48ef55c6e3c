/*
 * Shows the user's paid photo album and uploads new paid photos. On start it posts a query for the
 * user's photos, appends the returned entries to mData and shows them in a horizontal list whose
 * items open a full-screen viewer. Tapping the image slot opens a picker, whose result fills
 * mResults and previews the first path. The confirm button checks a five-second throttle, a chosen
 * image, a price and fewer than eight existing photos, then uploads the first path with the price.
 * A successful upload clears both lists and queries again.
 */
package com.eldero.qftl.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.eldero.qftl.R;
import com.eldero.qftl.adapter.RechargePhotoAdapter;
import com.eldero.qftl.common.MyApplication;
import com.eldero.qftl.custom.view.HorizontalListView;
import com.eldero.qftl.ui.BaseFragmentActivity;
import com.eldero.qftl.ui.model.MineRechargePhotoBean;
import com.eldero.qftl.utils.GlideUtils;
import com.eldero.qftl.utils.LUserUtil;
import com.eldero.qftl.utils.aes.AES;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MineRechargePhotoActivity extends BaseFragmentActivity implements View.OnClickListener {
    @Bind(R.id.tv_manager)
    TextView mTvManager;
    @Bind(R.id.iv_recharge_photo)
    ImageView mIvRechargePhoto;
    @Bind(R.id.tv_recharge_ok)
    TextView mTvRechargeOk;
    @Bind(R.id.et_recharge_photo)
    EditText et_recharge_photo;
    @Bind(R.id.list_view_photo)
    HorizontalListView mListView; //显示相册列表
    private ArrayList<String> mResults = new ArrayList<>();//存放上传的图片的地址
    private RechargePhotoAdapter mAdapter;
    /**
     * Entries from the last successful query. It is cleared only after a successful upload,
     * because each successful query appends to it rather than replacing it.
     */
    private List<MineRechargePhotoBean.DataBean> mData=new ArrayList<>();
    /**
     * Price text read from the input at confirm time and sent by getJSONObjectUpPhoto.
     */
    private String price;
    /**
     * Time in ms of the last accepted confirm tap. It starts at 0, so the first tap always passes
     * the five-second check.
     */
    private long ONCLICK_TIME=0;
    /**
     * Photo count from the most recent successful query, checked against the limit of eight before
     * any upload.
     */
    private int mSize;


    /**
     * Binding has to follow inflating the layout, because it looks the views up in the content
     * view. initView then starts the album query.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_recharge_photo);
        MyApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        getNetData();
    }

    /**
     * The progress dialog is dismissed on each shown path: after success handling even if parsing
     * throws, on failure, and when building the request JSON throws.
     */
    private void getNetData() {
        customProDialog.showProDialog("正在加载...");
        try {
            postDataTask(getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    super.onSuccess(o);
                    try {
                       System.out.println("查看相册"+fromJosn(o));
                        MineRechargePhotoBean mineRechargePhotoBean = fromJosn(o, null, MineRechargePhotoBean.class);
                        String r = mineRechargePhotoBean.getResult();
                        // Any result other than "1" leaves mData and the list unchanged and shows
                        // the server's message instead.
                        if (r.equals("1")) {
                            mData.addAll(mineRechargePhotoBean.getData());
                            mSize = mineRechargePhotoBean.getData().size();
                            initAdapter();
                        } else {
                            Toast.makeText(MineRechargePhotoActivity.this, mineRechargePhotoBean.getMsg(), Toast.LENGTH_SHORT).show();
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
     * The first call wraps mData itself in the adapter, so later changes to mData appear after
     * notifyDataSetChanged. The adapter and the item listener are set again on every call.
     */
    private void initAdapter() {
        if (mAdapter==null){
            mAdapter=new RechargePhotoAdapter(MineRechargePhotoActivity.this,mData);
        }else{
            mAdapter.notifyDataSetChanged();
        }
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The URL list is rebuilt from mData at tap time in the same order, so the tapped
                // position is also its index in the list. For example, tapping the third item
                // opens the viewer at index 2.
                ArrayList<String> brownList = new ArrayList<>();
                for (int i = 0; i < mData.size(); i++) {
                    brownList.add(i, mData.get(i).getPhotoUrl());
                }
                imageBrower(position, brownList);
            }
        });
    }
    /**
     * Passes the whole URL list under "image_urls" and the starting index under "image_index" to
     * the full-screen viewer.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(MineRechargePhotoActivity.this, ShowImageViewActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    @Override
    public void findViewById() {
        setViewTitle("收费相册");
        setLeftBtn(this);
    }

    @Override
    public void setListener() {

    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    /**
     * Body of the album query that getNetData posts through postDataTask, identifying the user by
     * uid.
     */
    @Override
    public String getJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "api/photo/queryPhotos");
        jsonObject.put("type", "1");
        jsonObject.put("uid", LUserUtil.getInstance().getUser(this).getUser_id());
        return jsonObject.toString();
    }

    @OnClick({R.id.iv_recharge_photo, R.id.layout_back, R.id.tv_manager})
    @Override
    public void onClick(View v) {
        // tv_recharge_ok reaches this switch through the listener the view binder attaches, since
        // it is not among the annotation's ids.
        switch (v.getId()) {
            case R.id.iv_recharge_photo:
                // Asks the picker for one image. The chosen paths come back through
                // onActivityResult.
                Intent intent=new Intent(this, PictureMoreActivity.class);
                intent.putExtra("picCount", 1);
                intent.putExtra("model", "7");
                startActivityForResult(intent, 8888);
                break;
            case R.id.tv_recharge_ok:
                long time= System.currentTimeMillis();
                // The timestamp is updated before validation, so any accepted tap blocks further
                // taps for five seconds, even a tap later rejected for a missing image or price.
                // For example, taps at 10000 ms and 13000 ms give 3000 < 5000, so the second tap
                // only shows the toast.
                if (time -ONCLICK_TIME <5000){
                    Toast.makeText(MineRechargePhotoActivity.this, "正在压缩,请稍等", Toast.LENGTH_SHORT).show();
                    return;
                }
                ONCLICK_TIME =time;
                price = et_recharge_photo.getText().toString().trim();
                if (mResults==null||mResults.size()==0){
                    Toast.makeText(MineRechargePhotoActivity.this,"请选择图片",Toast.LENGTH_SHORT).show();
                }else if (price.equals("")||price.equals("0")){
                    Toast.makeText(MineRechargePhotoActivity.this,"请输入价格",Toast.LENGTH_SHORT).show();
                }else{
                    // mSize comes from the last query, so with eight photos already listed nothing
                    // is uploaded.
                    if (mSize>=8){
                        Toast.makeText(MineRechargePhotoActivity.this,"已经有八张了,请删除",Toast.LENGTH_SHORT).show();
                    }else{
                        upRechargePhoto();
                    }
                }
                break;
            case R.id.layout_back:
                finishActivity();
                break;
            case R.id.tv_manager:
                //跳转相册管理
                jumpActivity(MinePhotoManageActivity.class);
                finishActivity();
                break;

        }
    }
    /**
     * Upload request body with the same type and uid as the query, plus the price string as typed.
     * price must be set before this is called, which onClick does.
     */
    public String getJSONObjectUpPhoto() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "api/photo/saveMutiPhotos");
        jsonObject.put("type", "1");
        jsonObject.put("uid", LUserUtil.getInstance().getUser(this).getUser_id());
        jsonObject.put("price", price);
        return jsonObject.toString();
    }

    /**
     * Only the first selected path is sent, matching the picker's picCount of 1. The request goes
     * through a new FinalHttp with a 10-second timeout instead of postDataTask. The JSON is
     * AES-encrypted under "para" and the image goes under "file".
     */
    private void upRechargePhoto(){
        customProDialog.showProDialog("正在加载...");
        File files= new File(this.mResults.get(0));
        FinalHttp fh = new FinalHttp();
        fh.configTimeout(10000);
        try {
            AjaxParams params = new AjaxParams();
            params.put("para", AES.encrypt(getJSONObjectUpPhoto()));
            params.put("file",files);
            fh.post("https://backend.example/appRoute/route", params, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    customProDialog.dismiss();
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String o) {
                    super.onSuccess(o);
                    try {
                        System.out.println("上传成功"+fromJosn(o));
                        // The image slot is reset to the add placeholder as soon as any response
                        // arrives, before the result is checked.
                        GlideUtils.loadImage(MineRechargePhotoActivity.this, R.drawable.my_img_add, mIvRechargePhoto);
                        JSONObject jsonData = new JSONObject(fromJosn(o));
                        String  r=jsonData.getString("result");
                        String  msg=jsonData.getString("msg");
                        if (r.equals("1")){
                            // Both lists are cleared before reloading because getNetData appends
                            // to mData. With mResults empty, another confirm tap shows the
                            // choose-image prompt.
                            mData.clear();
                            mResults.clear();
                            getNetData();
                        }else{
                            Toast.makeText(MineRechargePhotoActivity.this,msg,Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    customProDialog.dismiss();
                }
            });
        } catch (Exception e) {
            customProDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Picker results are recognised by resultCode 8888, not by the request code. The returned
     * paths replace any earlier selection, and the first one is previewed in the image slot.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == 8888) {
            mResults.clear();
            ArrayList<String> resultPath = intent.getStringArrayListExtra("filePath");
            System.out.println("============="+resultPath);
            mResults.addAll(resultPath);
            Glide.with(this).load(mResults.get(0)).into(mIvRechargePhoto);
        }
    }
}
