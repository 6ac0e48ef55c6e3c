/*
 * Collects a feedback or report text of up to 300 characters, plus optional picked images, and
 * posts it to the server. findViewById reads the intent to choose feedback or report mode (remarks
 * "0" or "1") and an optional target user id. setListener wires the image grid to a picture
 * picker, and the paths it returns collect in mResults. With no images, submit sends one request
 * through postDataTask. With images, each one is compressed to at most 512000 bytes and posted on
 * its own with the AES-encrypted request JSON, and mInt counts accepted uploads so the success
 * dialog opens only after all of them succeed.
 */
package com.eldero.qftl.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eldero.qftl.R;
import com.eldero.qftl.adapter.MineFeedbackAdapter;
import com.eldero.qftl.common.MyApplication;
import com.eldero.qftl.custom.view.CustomHintDialog;
import com.eldero.qftl.custom.view.WrapHeightGridView;
import com.eldero.qftl.ui.BaseFragmentActivity;
import com.eldero.qftl.utils.LUserUtil;
import com.eldero.qftl.utils.aes.AES;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Views are injected by ButterKnife.bind in setContentView, so they are null before that call.
     */
    @Bind(R.id.mine_grid_feedback)
    WrapHeightGridView mMineGridFeedback;
    @Bind(R.id.textView2)
    TextView mTextView;
    @Bind(R.id.et_content)
    EditText mEtContent;
    @Bind(R.id.tv_num)
    TextView tv_num;

    private File mFile;
    /**
     * Trimmed complaint text captured on submit; both JSON builders read it, so it must be set
     * before any request is built.
     */
    private String mTrim;
    private ArrayList<String> mResults = new ArrayList<>();
    private MineFeedbackAdapter mAdapter;
    /**
     * Number of image uploads the server has accepted in the current submit; it is reset to 0 when
     * submit starts and after the last upload succeeds.
     */
    private int mInt;
    private String by_user_id;
    /**
     * "0" in feedback mode and "1" in report mode, set in findViewById and sent as remarks.
     */
    private String remarks;
    /**
     * Character limit shared by the counter label and the length check in the text watcher.
     */
    private int num = 300;

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_feedback);
        MyApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text that is empty after trimming stops here with a toast, and no request is
                // sent.
                mTrim = mEtContent.getText().toString().trim();
                if (mTrim.equals("")) {
                    Toast.makeText(FeedBackActivity.this, "请输入反馈信息", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Each selected image gets its own upFeedback call and request; with three images,
                // three posts go out, each carrying the same complaint JSON.
                if (mResults.size() > 0) {
                    mInt = 0;
                    for (int i = 0; i < mResults.size(); i++) {
                        // The index gives each compressed copy a distinct name, e.g. feek_img0,
                        // feek_img1.
                        String pathString = compress(mResults.get(i), "feek_img" + i);
                        mFile = new File(pathString);
                        upFeedback(mFile);
                    }
                } else {
                    // A text-only submit goes through the inherited postDataTask instead of the
                    // multipart upload.
                    upMessageFeekback();
                }
            }
        });
        tv_num.setText("300/300");
        mEtContent.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // temp keeps the text object handed in before the edit; afterTextChanged compares
                // its length with num.
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The label shows the characters left over the total, e.g. 120 characters gives
                // 180/300.
                int number = num - s.length();
                tv_num.setText(number + "/300");
                selectionStart = mEtContent.getSelectionStart();
                selectionEnd = mEtContent.getSelectionEnd();
                // Over the limit, the character before the cursor is removed, the text is set back
                // into the field, and the cursor is put back at the saved start position.
                if (temp.length() > num) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    mEtContent.setText(s);
                    mEtContent.setSelection(tempSelection);
                }
            }
        });

    }

    private void upMessageFeekback() {
        // The progress dialog is closed after a parsed response, on failure, and when building the
        // JSON throws.
        customProDialog.showProDialog("正在上传...");

        try {
            postDataTask(upJSONObject(), new AjaxCallBack<String>() {

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        System.out.println("意见反馈" + fromJosn(t));
                        // The response text is passed through fromJosn before parsing; result "1"
                        // means accepted, otherwise the server's msg is toasted.
                        JSONObject jsonObject = new JSONObject(fromJosn(t));
                        String result = jsonObject.getString("result");
                        String msg = jsonObject.getString("msg");
                        if (result.equals("1")) {
                            // The positive button closes the activity; the negative one only
                            // closes the dialog and leaves the form as it is.
                            final CustomHintDialog mHintDialog = new CustomHintDialog(FeedBackActivity.this, R.style.PayDialog);
                            mHintDialog.setTxtTitle("提交成功!");
                            mHintDialog.setOnPositiveListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finishActivity();
                                }
                            });
                            mHintDialog.setOnNegativeListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mHintDialog.dismiss();
                                }
                            });
                            mHintDialog.show();
                        } else {
                            Toast.makeText(FeedBackActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                        customProDialog.dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    customProDialog.dismiss();
                    System.out.println("意见反馈onFailure" + strMsg);
                }
            });
        } catch (JSONException e) {
            customProDialog.dismiss();
            e.printStackTrace();
        }
    }

    private void upFeedback(File file) {
        // A progress dialog is shown for each image; it is closed when the last upload succeeds,
        // on any rejected or failed upload, or if building the request throws.
        customProDialog.showProDialog("正在上传...");
        FinalHttp fh = new FinalHttp();
        // Each request gets its own FinalHttp with a 10000 ms timeout.
        fh.configTimeout(10000);

        try {
            AjaxParams params = new AjaxParams();
            // para holds the AES-encrypted JSON from getJSONObject, and file carries the
            // compressed image as a second part.
            params.put("para", AES.encrypt(getJSONObject()));
            params.put("file", file);
            fh.post("https://api.example/appRoute/route", params,
                    new AjaxCallBack<String>() {

                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            try {
                                System.out.println("上传成功" + fromJosn(t));
                                JSONObject jsonObject = new JSONObject(fromJosn(t));
                                String result = jsonObject.getString("result");
                                String msg = jsonObject.getString("msg");
                                // Example with two images: the first acceptance raises mInt to 1
                                // and nothing is shown; the second raises it to 2, equal to
                                // mResults.size(), so mInt is reset and the success dialog opens.
                                if (result.equals("1")) {
                                    mInt = mInt + 1;
                                    if (mInt == mResults.size()) {
                                        mInt = 0;
                                        final CustomHintDialog mHintDialog = new CustomHintDialog(FeedBackActivity.this, R.style.PayDialog);
                                        mHintDialog.setTxtTitle("提交成功!");
                                        mHintDialog.setOnPositiveListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finishActivity();
                                            }
                                        });
                                        mHintDialog.setOnNegativeListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mHintDialog.dismiss();
                                            }
                                        });
                                        mHintDialog.show();
                                        customProDialog.dismiss();
                                    }
                                } else {
                                    // A rejection shows the server msg and closes the progress
                                    // dialog; other uploads from the same submit keep running, and
                                    // mInt keeps its count until the next submit resets it.
                                    Toast.makeText(FeedBackActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    customProDialog.dismiss();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            customProDialog.dismiss();
                            System.out.println("意见反馈onFailure" + strMsg);
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                        }
                    });
        } catch (Exception e) {
            customProDialog.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    public void findViewById() {
        if (getIntent() != null) {
            by_user_id = getIntent().getStringExtra("by_user_id");
            // flag "0" selects the feedback title and remarks "0"; any other value selects the
            // report title and remarks "1". When by_user_id is empty it is left out of the request
            // JSON.
            if (getIntent().getStringExtra("flag").equals("0")) {
                setViewTitle("意见反馈");
                remarks = "0";
            } else {
                setViewTitle("举报");
                remarks = "1";
            }
        }
        setLeftBtn(this);
    }

    @Override
    public void setListener() {
        // The adapter is given the same mResults list, so appending to it and then calling
        // notifyDataSetChanged refreshes the grid.
        mAdapter = new MineFeedbackAdapter(this, mResults, mMineGridFeedback);
        mAdapter.setOnClick(new MineFeedbackAdapter.MineFeedbackClick() {
            @Override
            public void click() {
                Intent intent = new Intent(FeedBackActivity.this, PictureMoreActivity.class);
                // The picker allows at most nine images in total, e.g. with 4 already chosen it
                // allows 5 more.
                intent.putExtra("picCount", 9 - mResults.size());
                intent.putExtra("model", "9");
                startActivityForResult(intent, 9999);
            }
        });
        mMineGridFeedback.setAdapter(mAdapter);
    }

    /**
     * Builds the request body for the text-only path, with the same keys as getJSONObject.
     */
    public String upJSONObject() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("action", "login/addFeed");
        data.put("user_id", LUserUtil.getInstance().getUser(this).getUser_id());
        data.put("complaint", mTrim);
        data.put("remarks", remarks);
        // In org.json, putting a null value removes the key, so no file entry ends up in the JSON.
        data.put("file", null);
        if (!TextUtils.isEmpty(by_user_id)) {
            data.put("by_user_id", by_user_id);
        }
        return data.toString();
    }

    @Override
    public String getJSONObject() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("action", "login/addFeed");
        data.put("user_id", LUserUtil.getInstance().getUser(this).getUser_id());
        data.put("complaint", mTrim);
        data.put("remarks", remarks);
        if (!TextUtils.isEmpty(by_user_id)) {
            data.put("by_user_id", by_user_id);
        }
        return data.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finishActivity();
                break;
            default:
                break;
        }
    }

    private void updateImgs() {
        if (mResults.size() > 0) {
            mMineGridFeedback.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        } else {
            mMineGridFeedback.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode, not requestCode, is compared with 9999, so the picker must return that code;
        // the returned paths are appended to those already chosen.
        if (resultCode == 9999) {
            //意见反馈
            ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("filePath");
            System.out.println("=============" + stringArrayListExtra);
            mResults.addAll(stringArrayListExtra);
            updateImgs();
        }
    }

    /**
     * Decodes the image at path, downsampled to roughly screen size, then re-encodes it as JPEG
     * until it is at most 512000 bytes. It writes the result to the cache photo folder under the
     * name time and returns that path.
     */
    public String compress(String path, String time) {
        // 新生成的图片
        File file = new File(getExternalCacheDir() + "/photo/");
        if (!file.exists()) {
            file.mkdirs();
        }

        //核心的压缩图片--start
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float hh = dm.heightPixels;
        float ww = dm.widthPixels;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight, without loading pixels.
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        int be = 1;
        // Downsample by a power of two when the image is larger than the screen
        if (w > ww || h > hh) {
            // The factor is the next power of two at or above the ratio of the larger side to the
            // screen. Example: a 4000x3000 image on a 1080x1920 screen gives 4000/1080 ≈ 3.70,
            // log2 ≈ 1.89, ceil 2, so be = 4 and the decoded bitmap is about 1000x750.
            be = (int) Math.pow(2.0D, Math.ceil(Math.log(w >= h ? w / ww : h / hh) / Math.log(2.0D)));
        }

        newOpts.inSampleSize = be;
        Bitmap bitmap = BitmapFactory.decodeFile(path, newOpts);
        int options = 100;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        // Quality drops by one per pass until the output fits; the first pass repeats quality 100
        // because options is decremented after compressing.
        while (bos.toByteArray().length > 512000) {
            bos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, bos);
            --options;
        }

        // 核心压缩bitmap --end
        String pathString = getExternalCacheDir() + "/photo/" + time + ".png";
        try {
            // If the write fails, the exception is printed and the path is still returned to the
            // caller.
            bos.writeTo(new FileOutputStream(pathString));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bos.flush();
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return pathString;
    }
}
