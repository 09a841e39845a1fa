/*
 * Lets a driver pick up to 12 sign-off photos and batch-sign orders with them. The confirm button
 * resolves the picked image URIs to file paths and compresses them. It then uploads the compressed
 * files one at a time, each upload request tagged with its zero-based index. When the last upload
 * returns, it sends the collected URLs in a sign request tagged WHAT_SIGN. onHandlerResult and
 * onError route replies by that tag, and both sign outcomes delete the compressed temporary files.
 */
package com.alsalio.driver.activity.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.biz.oss.OSSManager;
import com.alsalio.base.utils.BitmapImageUtil;
import com.alsalio.base.view.activity.BaseActivity;
import com.alsalio.base.view.ui.dialog.SimpleAlertDialog;
import com.alsalio.driver.R;
import com.alsalio.driver.ui.ImageGridFragment;
import com.ralretia.common.bridge.pool.AsynEventException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CTMSBatchSignActivity extends BaseActivity {

    ImageGridFragment mImageGridFragment;
    private ArrayList<Uri> mImages;
    private Button confirmBtn;
    /**
     * Paths of the compressed copies awaiting upload; an upload's index tag is a position in this
     * list, so it must not change while a chain of uploads is running.
     */
    private List<String> tmpList = new ArrayList<String>();
    /**
     * Uploaded photo URLs, appended in the same order as tmpList because uploads run strictly one
     * after another.
     */
    private List<String> uploadUrls = new ArrayList<String>();
    private String batchNum;
    /**
     * When absent from the intent this stays null, and checkUploadIsFinish then signs by batch
     * number alone.
     */
    private ArrayList<String> orderIds;

    /**
     * Request tag for the sign call, kept outside the 0–19 range used as image-index tags so the
     * result switches can tell them apart.
     */
    private final int WHAT_SIGN = 1982;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("批量签收");
        setContentView(R.layout.layout_ctms_batch_upload_img);

        batchNum = getIntent().getStringExtra("batchNum");
        orderIds = getIntent().getStringArrayListExtra("ids");
        initView();
    }

    private void initView() {
        TextView tips = (TextView) findViewById(R.id.tips);
        tips.setText("请添加签收照片（单次不超过12张）");
        confirmBtn = (Button) findViewById(R.id.order_verify_confirm_button);
        confirmBtn.setText("确认签收");

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPicAndVerify();
            }
        });
        // Stays disabled until the fragment reports at least one selected image.
        confirmBtn.setEnabled(false);

        // The fragment is given the same limit of 12 as the tip text, and its callback enables the
        // button only while the selection size is non-zero.
        mImageGridFragment = ImageGridFragment.newInstance(12, new ImageGridFragment.OnSelectedImageSizeChanged() {
            @Override
            public void onAfterChange(int size) {
                if (size == 0) {
                    confirmBtn.setEnabled(false);
                } else {
                    confirmBtn.setEnabled(true);
                }
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {

            }
        });
        getTransaction().replace(R.id.frame_layout, mImageGridFragment).commit();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void confirmPicAndVerify() {
        mImages = mImageGridFragment.getImageUris();
        if (!mImages.isEmpty()) {
            List<String> tempList = new ArrayList<>();
            for (Uri uri : mImages) {
                // URIs that resolve to an empty path are dropped, so tempList can be shorter than
                // mImages.
                String fileString = BitmapImageUtil.getAbsoluteImagePath(this, uri);
                if (!TextUtils.isEmpty(fileString))
                    tempList.add(fileString);
            }
            compressImages(tempList);
        }
    }

    private void compressImages(List<String> list) {
        showProgressDialog("正在压缩照片");
        // Disabling the button here blocks a second compress-and-upload run until a failure or
        // result re-enables it.
        confirmBtn.setText("请稍候");
        confirmBtn.setEnabled(false);

        BitmapImageUtil.compressImages(list, new BitmapImageUtil.OnCompressCompleteListener() {
            @Override
            public void onComplete(List<String> fileList) {
                if (isRunning()) {
                    dismissProgressDialog();
                    // Both lists are reset at the start of each round, so a retry after a failure
                    // does not append URLs from an earlier attempt.
                    uploadUrls.clear();
                    tmpList.clear();
                    tmpList.addAll(fileList);
                    if (tmpList.isEmpty()) {
                        showMsgOnUIThread("照片压缩失败");
                        confirmBtn.setText("确认签收");
                        confirmBtn.setEnabled(true);
                        return;
                    }

                    final int sum = tmpList.size();

                    showProgressDialog("正在上传照片（1/" + sum + "）");
                    // Only the first file is uploaded here with tag 0; onHandlerResult starts each
                    // following upload when the previous one succeeds.
                    OSSManager.getInstance().asyncUploadImage(tmpList.get(0), CTMSBatchSignActivity.this, 0);
                }
            }

            @Override
            public void onFail() {
                if (isRunning()) {
                    dismissProgressDialog();
                    showMsgOnUIThread("照片压缩失败");

                    confirmBtn.setText("签收确认");
                    confirmBtn.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onError(int method, String url, AsynEventException ex) {
        if (isRunning()) {
            dismissProgressDialog();
            showMsgOnUIThread(url);
        }

        // Index tags and the sign tag both end up calling deleteLocalFile, which also empties
        // tmpList. A retry therefore compresses the selected images again instead of reusing the
        // old copies.
        switch (method) {
            case WHAT_SIGN: {
                deleteLocalFile(tmpList);
                confirmBtn.setText("确认签收");
                confirmBtn.setEnabled(true);
                break;
            }

            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19: {
                deleteLocalFile(tmpList);
                confirmBtn.setText("确认签收");
                confirmBtn.setEnabled(true);
                // method is zero-based, so a failure tagged 2 is reported to the user as the 3rd
                // photo.
                showTips("第" + (method + 1) + "张照片上传异常，请重试或替换此照片");
            }
            break;
        }

    }

    @Override
    public void onHandlerResult(int method, Object data) {
        switch (method) {
            case WHAT_SIGN: {
                deleteLocalFile(tmpList);
                onConfirmBack((Boolean) data);
                break;
            }
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19: {
                //成功获取照片上传URL
                if (data instanceof String) {
                    Log.d("What", "what:" + method);
                    uploadUrls.add((String) data);
                    int sum = tmpList.size();
                    // Example with 3 files: tag 0 uploads index 1, and tag 1 uploads index 2. Tag
                    // 2 equals sum - 1, so the sign request is sent.
                    if (method == sum - 1) {
                        checkUploadIsFinish();
                    } else {
                        dismissProgressDialog();
                        // method + 1 is the next file's index, and adding 1 again makes it
                        // one-based for display, e.g. after tag 0 of 3 the dialog reads 2/3.
                        showProgressDialog("正在上传照片（" + (method + 1 + 1) + "/" + sum + "）");
                        OSSManager.getInstance().asyncUploadImage(tmpList.get(method + 1), CTMSBatchSignActivity.this, method + 1);
                    }
                }
                break;
            }
        }
    }

    /**
     * 删除本地保存的临时图片（压缩处理过后）
     */
    private void deleteLocalFile(List<String> list) {
        // Clears the list after deleting the files, so a list of already-removed paths is never
        // kept.
        if (null != list) {
            for (String s : list)
                deleteOneFile(s);
            list.clear();
        }
    }

    private void deleteOneFile(String url) {
        File file = new File(url);
        file.delete();
    }

    private void checkUploadIsFinish() {

        dismissProgressDialog();
        showProgressDialog("请稍候");

        // The result of either call comes back through onHandlerResult or onError under WHAT_SIGN.
        if (orderIds == null) {
            BizLayer.getInstance().getOrderModule().batchSignByBatchNumber(batchNum, uploadUrls, CTMSBatchSignActivity.this, WHAT_SIGN);
        } else {
            BizLayer.getInstance().getOrderModule().batchSignByOrderIds(batchNum, orderIds, uploadUrls, CTMSBatchSignActivity.this, WHAT_SIGN);
        }
    }

    public void onConfirmBack(boolean isSuccess) {

        dismissProgressDialog();
        if (isSuccess) {
            // The success tip is skipped only when the launching intent carries isFromScan set to
            // true.
            if (getIntent() == null || !getIntent().getBooleanExtra("isFromScan", false)) {
                showTipsNormal("签收成功");
            }
            // Returns the launching intent itself as the result data, with verifyType set to 2, so
            // the caller receives its own extras back.
            Intent data = getIntent();
            data.putExtra("verifyType", 2);
            setResult(RESULT_OK, data);
            finish();
        } else {
            showTipsNormal("签收失败");
            confirmBtn.setText("确认签收");
            confirmBtn.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // With images selected, a confirmation dialog is built whose confirm button finishes the
        // activity; otherwise the default back handling runs.
        if (mImageGridFragment.getImageUris().size() > 0) {
            SimpleAlertDialog simpleAlertDialog = new SimpleAlertDialog(this, true);
            simpleAlertDialog.setTitle("退出此页面？");
            simpleAlertDialog.setContentVisibility(View.GONE);
            simpleAlertDialog.setConfirmButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }
}
