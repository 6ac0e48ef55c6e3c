package com.eldero.qftl.activity;

import android.content.Intent;

import com.eldero.qftl.ui.BaseFragmentActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.PicassoEngine;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 多图选择,选中的图片路径以"filePath"返回
 * model "7" 收费相册(8888), "9" 意见反馈(9999)
 */
public class PictureMoreActivity extends BaseFragmentActivity {
    private static final int SELECT_PIC = 100;
    /**
     * 最多可选张数
     */
    public static int picSelectCount = 9;
    private String model;

    @Override
    public void setContentView() {
        picSelectCount = getIntent().getIntExtra("picCount", 9);
        model = getIntent().getStringExtra("model");
    }

    @Override
    public void findViewById() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .countable(true)
                .maxSelectable(picSelectCount)
                .imageEngine(new PicassoEngine())
                .forResult(SELECT_PIC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_PIC && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("filePath", new ArrayList<>(Matisse.obtainPathResult(data)));
            setResult("7".equals(model) ? 8888 : 9999, intent);
        }
        finish();
    }

    @Override
    public void setListener() {
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }
}
