/*
 * Lets the user select photos and videos listed for a target id and delete the selected ones.
 * findViewById reads the targetId extra, binds the views and loads the list. getLocationPhoto
 * copies each ChatPersonPV from LUserUtil into a selectable ChatPersonPVManager in
 * mChatPersonPVList, and the grid adapter is built over that list. Tapping a grid item toggles its
 * selection, and the right title text clears all selections. The delete button turns the selected
 * items back into ChatPersonPV objects, passes them to LUserUtil for deletion, and reloads the
 * list.
 */
package com.eldero.qftl.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eldero.qftl.R;
import com.eldero.qftl.adapter.ChatPersonPVManagerAdapter;
import com.eldero.qftl.common.MyApplication;
import com.eldero.qftl.custom.view.MyGridView;
import com.eldero.qftl.ui.BaseFragmentActivity;
import com.eldero.qftl.ui.model.ChatPersonPV;
import com.eldero.qftl.ui.model.ChatPersonPVManager;
import com.eldero.qftl.utils.LFormat;
import com.eldero.qftl.utils.LUserUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 编辑照片视频
 */
public class PVManagerActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @Bind(R.id.gv_manager)
    MyGridView gvManager;
    @Bind(R.id.tv_delete)
    TextView tvDelete;

    /**
     * Created only by the first load that returns a non-null list, and reused after that; later
     * loads only call notifyDataSetChanged on it.
     */
    private ChatPersonPVManagerAdapter mChatPersonPVAdapter;
    /**
     * Stays null if the intent has no such extra, and is passed unchanged to both the load and the
     * delete calls.
     */
    private String targetId;
    /**
     * Cleared and refilled in place on every load, and each change is followed by
     * notifyDataSetChanged on the adapter built over it.
     */
    private List<ChatPersonPVManager> mChatPersonPVList = new ArrayList<>();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_pv_manager);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    public void findViewById() {
        setLeftBtn(this);
        setViewTitle("管理");
        setRightText("取消", this);
        // Must run before getLocationPhoto, because loading sets the adapter on gvManager, and
        // gvManager is null until binding.
        ButterKnife.bind(this);
        if (getIntent()!=null) {
            targetId = getIntent().getStringExtra("targetId");
        }
        getLocationPhoto();

    }

    @Override
    public void setListener() {
        gvManager.setOnItemClickListener(this);
        tvDelete.setOnClickListener(this);
    }

    @Override
    public String getJSONObject() throws JSONException {
        // This screen sends no JSON payload.
        return null;
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();

        if (i == R.id.layout_back) {
            finishActivity();

        } else if (i == R.id.tv_right) {
            // Cancel clears every selection without deleting anything.
            for (int index = 0; index < mChatPersonPVList.size(); index++) {
                mChatPersonPVList.get(index).setIsSelected(false);
            }
            if (mChatPersonPVAdapter != null) {
                mChatPersonPVAdapter.notifyDataSetChanged();
            }
        }else if (i == R.id.tv_delete){
            // Deletion needs at least one selected item; otherwise only a toast is shown.
            if (!isExitSelect()) {
                Toast.makeText(this, "请选择至少一张图片或视频", Toast.LENGTH_SHORT).show();
                return;
            }
            // Copies the six stored fields back from each selected item, leaving out the selection
            // flag and the thumbnail bitmap.
            List<ChatPersonPV> list = new ArrayList<>();
            for (ChatPersonPVManager manager : mChatPersonPVList){
                if(manager.isSelected()) {
                    ChatPersonPV pv = new ChatPersonPV();
                    pv.setId(manager.getId());
                    pv.setUserId(manager.getUserId());
                    pv.setUrlPath(manager.getUrlPath());
                    pv.setType(manager.getType());
                    pv.setPrice(manager.getPrice());
                    pv.setTargetId(manager.getTargetId());
                    list.add(pv);
                }
            }
            LUserUtil.getInstance().delUserManagePhoto(this,list,targetId);
            // Reloads, so the grid shows whatever list LUserUtil returns after the deletion.
            getLocationPhoto();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Flips one item's flag; for example, tapping position 2 twice selects it and then
        // deselects it.
        mChatPersonPVList.get(position).setIsSelected(!mChatPersonPVList.get(position).isSelected());
        mChatPersonPVAdapter.notifyDataSetChanged();
    }

    private void getLocationPhoto() {
        // Emptied first, so a reload after a delete does not append items that are already in the
        // list.
        mChatPersonPVList.clear();
        List<ChatPersonPV> list = LUserUtil.getInstance().getUserManagePhoto(this,targetId);
        if (list!=null) {
            for (ChatPersonPV pv : list) {
                ChatPersonPVManager pvManager = new ChatPersonPVManager();
                pvManager.setTargetId(pv.getTargetId());
                pvManager.setId(pv.getId());
                pvManager.setPrice(pv.getPrice());
                pvManager.setType(pv.getType());
                pvManager.setUrlPath(pv.getUrlPath());
                pvManager.setUserId(pv.getUserId());
                // Every reload starts with nothing selected.
                pvManager.setIsSelected(false);
                // Type "1" items get a thumbnail taken from their local path; other types get no
                // bitmap.
                if (pvManager.getType().equals("1")){
                    pvManager.setBitmap(LFormat.getLocalVideoThumbnail(pvManager.getUrlPath()));
                }
                mChatPersonPVList.add(pvManager);
            }
            if (null == mChatPersonPVAdapter) {
                mChatPersonPVAdapter = new ChatPersonPVManagerAdapter(this, mChatPersonPVList);
                gvManager.setAdapter(mChatPersonPVAdapter);
            } else {
                mChatPersonPVAdapter.notifyDataSetChanged();
            }
        }else{
            // With a null list, mChatPersonPVList is already empty, so an existing adapter now
            // shows an empty grid.
            if (mChatPersonPVAdapter!=null){
                mChatPersonPVAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns true at the first selected item it finds, and false for an empty list.
     */
    private boolean isExitSelect() {
        for (ChatPersonPVManager manager : mChatPersonPVList) {
            if (manager.isSelected()) {
                return true;
            }
        }
        return false;
    }
}
