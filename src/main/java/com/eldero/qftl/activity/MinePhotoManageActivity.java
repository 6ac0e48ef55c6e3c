/*
 * Shows the user's photos in a grid, lets the user mark photos, and deletes the marked ones
 * through a server call. setContentView binds the views and starts getNetData, whose success
 * callback appends the queryPhotos reply to mData and calls initAdapter. Tapping a grid item flips
 * that bean's selected flag. The delete text turns the selected ids into mStrings1, and when at
 * least one photo is marked, deleteNetData posts them. A successful delete empties the lists and
 * loads the photos again. The right-hand cancel text clears every mark, and the back button opens
 * MineRechargePhotoActivity before finishing.
 */
package com.eldero.qftl.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eldero.qftl.R;
import com.eldero.qftl.adapter.MinePhotoManageAdapter;
import com.eldero.qftl.common.MyApplication;
import com.eldero.qftl.ui.BaseFragmentActivity;
import com.eldero.qftl.ui.model.MineRechargePhotoBean;
import com.eldero.qftl.utils.LUserUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MinePhotoManageActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Bind(R.id.grid_view_manage)
    GridView mGridViewManage;
    @Bind(R.id.tv_delete)
    TextView tv_delete;
    /**
     * The adapter is built over this same list, so loads and toggles change it in place and then
     * call notifyDataSetChanged instead of replacing it.
     */
    private List<MineRechargePhotoBean.DataBean> mData = new ArrayList<>();
    /**
     * Gets one "false" entry per loaded photo, and is emptied after a successful delete.
     */
    private ArrayList<String> mList = new ArrayList<>();
    /**
     * Holds the selected ids, each already wrapped in double quotes. It is rebuilt on every tap of
     * the delete text.
     */
    private ArrayList<String> mStrings = new ArrayList<>();
    /**
     * Array copy of mStrings that deleteJSONObject reads, so it must be filled before
     * deleteNetData runs.
     */
    private String[] mStrings1;
    private MinePhotoManageAdapter mAdapter;
    /**
     * Insertion index into mStrings, reset to 0 on each delete tap.
     */
    private int mInt = 0;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_manage);
        MyApplication.getInstance().addActivity(this);
        // Binding has to follow setContentView because the views are looked up in the inflated
        // layout, and initView's later callbacks use the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        getNetData();
    }

    private void initAdapter() {
        // The first successful load creates the adapter. Later loads only notify, because the
        // existing adapter already points at mData.
        if (mAdapter == null) {
            mAdapter = new MinePhotoManageAdapter(this, mData);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        mGridViewManage.setAdapter(mAdapter);
        mGridViewManage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The selection is stored on the bean itself, so it survives redraws of the grid and
            // is what the delete and cancel paths read.
            mData.get(position).setSelected(!mData.get(position).isSelected());
                mAdapter.notifyDataSetChanged();
            }
        });

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps ids from an earlier tap from piling up. For example, photos
                // with ids 5 and 7 selected give mStrings ["\"5\"", "\"7\""].
                mStrings.clear();
                mInt=0;
                // Collect the selected photo ids, each wrapped in quotes
                for (int i =0;i<mData.size();i++){
                    if (mData.get(i).isSelected()){
                        String s = String.valueOf(mData.get(i).getId());
                        mStrings.add(mInt++,"\""+s+"\"");
                    }
                }

                mStrings1 = new String[mStrings.size()];
                for (int i = 0; i < mStrings.size(); i++) {
                    mStrings1[i] = mStrings.get(i);
                }
                // isSelect is true exactly when the loop above added at least one id. With nothing
                // selected, a toast asks the user to choose photos and no request is sent.
                if (isSelect()) {
                    deleteNetData();
                } else {
                    Toast.makeText(MinePhotoManageActivity.this, "请选择要删除的图片", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    @Override
    public void findViewById() {
        setViewTitle("管理");
        setLeftBtn(this);
        setRightText("取消", this);
    }

    @Override
    public void setListener() {

    }

    @Override
    protected boolean isTitleView() {
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                jumpActivity(MineRechargePhotoActivity.class);
                finishActivity();
                break;
            case R.id.tv_right:
                // Cancel unmarks all photos. The null check is needed because the adapter exists
                // only after the first successful load.
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).setSelected(false);
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }

                break;
            default:
                break;
        }
    }

    private void getNetData() {
        customProDialog.showProDialog("正在加载...");
        try {
            postDataTask(getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    try {
                        System.out.println("查看相册" + fromJosn(s));
                        MineRechargePhotoBean bean = fromJosn(s, null, MineRechargePhotoBean.class);
                        // A result of "1" means success. Any other value shows the server's msg,
                        // and the grid is left unchanged.
                        if (bean.getResult().equals("1")) {
                            mData.addAll(bean.getData());
                            for (int i = 0; i < mData.size(); i++) {
                                mList.add(i, "false");
                            }
                            initAdapter();
                        } else {
                            Toast.makeText(MinePhotoManageActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached on success, on an error result and after a parse exception, so the
                    // loading dialog closes in every case except a network failure, which
                    // onFailure covers.
                    customProDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                    super.onFailure(throwable, errorNo, strMsg);
                    customProDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }

    }

    @Override
    public String getJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "api/photo/queryPhotos");
        jsonObject.put("type", "1");
        // The query is scoped to the stored user's id, with type fixed to "1".
        jsonObject.put("uid", LUserUtil.getInstance().getUser(this).getUser_id());
        return jsonObject.toString();
    }

    public String deleteJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "api/photo/delPhotos");
        // Arrays.toString joins the quoted ids with ", " inside brackets, so ids 5 and 7 are sent
        // as the string ["5", "7"].
        jsonObject.put("ids", Arrays.toString(mStrings1));
        return jsonObject.toString();
    }

    private void deleteNetData() {
        customProDialog.showProDialog("正在加载...");
        try {
            postDataTask(deleteJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    try {
                        System.out.println("管理删除相册" + fromJosn(s));
                        JSONObject jsonObject = new JSONObject(fromJosn(s));
                        String result = jsonObject.getString("result");
                        String msg = jsonObject.getString("msg");
                        if (result.equals("1")) {
                            // The lists are emptied before reloading because getNetData appends to
                            // mData and mList rather than replacing them.
                            mData.clear();
                            mList.clear();
                            mStrings.clear();
                            getNetData();
                        } else {
                            Toast.makeText(MinePhotoManageActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                        customProDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        customProDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                    super.onFailure(throwable, errorNo, strMsg);
                    customProDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }
    /**
     * Returns true as soon as any bean is marked, and false for an empty list.
     */
    private boolean isSelect(){
        for (MineRechargePhotoBean.DataBean b:mData){
            if (b.isSelected()){
                return true;
            }
        }
        return false;
    }
}
