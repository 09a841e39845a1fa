/*
 * Confirms loading for a batch of orders, optionally with up to 12 photos. With no photos it
 * submits at once; otherwise the selected images are compressed, uploaded one by one with the
 * photo index as request code, and the collected URLs are sent with the delivery request under
 * WHAT_SIGN. Every request reports back to this activity through onHandlerResult and onError,
 * which chain the next upload, submit the delivery, or clean up. tmpList and uploadUrls are shared
 * by these callbacks and reset each time compression completes.
 */
package com.alsalio.driver.activity.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

/**
 * 批量装货
 *
 */
public class CTMSBatchDeliveryActivity extends BaseActivity {


    /**
     * Compressed file paths, indexed by the request code of their upload and deleted after the
     * delivery request ends either way.
     */
    private List<String> tmpList = new ArrayList<>();
    private List<String> uploadUrls = new ArrayList<>();
    /**
     * Order IDs from the "ids" extra; when absent, the whole batch is delivered by batch number
     * instead.
     */
    private ArrayList<String> orderIds;

    /**
     * 批量装货请求码
     */
    private final int WHAT_SIGN = 1982;
    private Button confirmBtn;
    ImageGridFragment mImageGridFragment;
    private ArrayList<Uri> mImages;
    /**车次号**/
    private String batchNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("批量装货");
        setContentView(R.layout.layout_ctms_batch_upload_img);
        batchNum = getIntent().getStringExtra("batchNum");
        orderIds = getIntent().getStringArrayListExtra("ids");
        initView();
    }

    private void initView() {
        confirmBtn = (Button) findViewById(R.id.order_verify_confirm_button);
        confirmBtn.setText("装货确认");
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmPicAndVerify();
            }
        });
        // Enabled from the start because photos are optional here.
        confirmBtn.setEnabled(true);
        TextView tips = (TextView) findViewById(R.id.tips);
        tips.setText("请添加装货照片（非必须，单次不超过12张）");

        // No size listener is passed, so changes to the selection never touch the button.
        mImageGridFragment = ImageGridFragment.newInstance(12, null);
        getTransaction().replace(R.id.frame_layout, mImageGridFragment).commit();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 有照片则压缩上传，没有则直接提交装货
     */
    public void confirmPicAndVerify() {
        mImages = mImageGridFragment.getImageUris();
        if (!mImages.isEmpty()) {
            //如果有选择过图片
            List<String> images = new ArrayList<>();
            for (Uri uri : mImages) {
                String path = BitmapImageUtil.getAbsoluteImagePath(this, uri);
                if (!TextUtils.isEmpty(path)) {
                    images.add(path);
                }
            }
            compressImages(images);
        } else {
            //如果没有选择过照片
            uploadUrls.clear();
            checkUploadIsFinish();
        }
    }

    /**图片压缩**/
    private void compressImages(List<String> images) {
        showProgressDialog("正在压缩照片");
        confirmBtn.setText("请稍候");
        confirmBtn.setEnabled(false);

        BitmapImageUtil.compressImages(images, new BitmapImageUtil.OnCompressCompleteListener() {

            @Override
            public void onComplete(List<String> compressFile) {
                // Results that arrive after the activity has stopped running are dropped.
                if (!isRunning()) {
                    return;
                }
                dismissProgressDialog();
                uploadUrls.clear();
                tmpList.clear();
                tmpList.addAll(compressFile);
                // If compression yields no files the delivery is still submitted, without photos,
                // rather than reported as an error.
                if (tmpList.isEmpty()) {
                    checkUploadIsFinish();
                    return;
                }
                int total = tmpList.size();
                showProgressDialog("正在上传照片（" + 1 + "/" + total + "）");
                // Request code 0 makes the first result come back as what == 0, which starts the
                // next upload.
                OSSManager.getInstance().asyncUploadImage(tmpList.get(0), CTMSBatchDeliveryActivity.this, 0);
            }

            @Override
            public void onFail() {
                if (!isRunning()) {
                    return;
                }
                dismissProgressDialog();
                showMsgOnUIThread("照片压缩失败");
                confirmBtn.setText("装货确认");
                confirmBtn.setEnabled(true);
            }
        });
    }

    /**
     * 上传异常回调方法
     */
    @Override
    public void onError(int what, String msg, AsynEventException e) {
        if (isRunning()) {
            dismissProgressDialog();
            showMsgOnUIThread(msg);
        }
        switch (what) {
            // The delivery request failed; compressed files are removed and the button restored,
            // so another tap compresses the selected images again.
            case WHAT_SIGN:
                deleteLocalFile(tmpList);
                confirmBtn.setText("装货确认");
                confirmBtn.setEnabled(true);
                break;
            // An upload at index what failed; all indices share this handler, the chain stops
            // there, and the tip gives the 1-based position, so what 0 names the first photo.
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

            case 19:
                deleteLocalFile(tmpList);
                confirmBtn.setText("装货确认");
                confirmBtn.setEnabled(true);
                showTips("第" + (what + 1) + "张照片上传异常，请重试或替换此照片");
                break;
        }
    }

    @Override
    public void onHandlerResult(int what, Object obj) {
        switch (what) {
            case WHAT_SIGN:
                // Delivery succeeded: the result is returned and the activity finishes, then the
                // compressed files are deleted.
                onConfirmBack(true);
                deleteLocalFile(tmpList);
                break;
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

            case 19:
                // A result that is not a String ends the chain silently. With two files, what 0
                // uploads index 1 showing 2/2, and what 1 equals size minus 1, so the delivery
                // request follows.
                if (obj instanceof String) {
                    Log.d("What","what:" + what);
                    uploadUrls.add((String) obj);
                    if (what ==tmpList.size() - 1) {
                        checkUploadIsFinish();
                    } else {
                        dismissProgressDialog();
                        int p = what + 1;
                        showProgressDialog("正在上传照片（" + (p + 1) + "/" + tmpList.size() + "）");
                        OSSManager.getInstance().asyncUploadImage(tmpList.get(p), this, p);
                    }
                }
                break;
        }
    }

    /**
     * Deletes each file, then empties the list; failed deletions are ignored.
     */
    private void deleteLocalFile(List<String> filePaths) {
        if (filePaths != null) {
            for (String path : filePaths) {
                deleteOneFile(path);
            }
            filePaths.clear();
        }
    }

    private void deleteOneFile(String path) {
        File file = new File(path);
        file.delete();
    }

    /**
     * 批量发货
     */
    private void checkUploadIsFinish() {
        // Replaces whatever progress dialog is showing with a plain waiting one.
        dismissProgressDialog();
        showProgressDialog("请稍候");
        // Picks one of four calls: by order IDs when the "ids" extra was given, otherwise by batch
        // number, and passes the URL list only when it is non-empty, null otherwise. For example,
        // no photos with IDs present calls batchDeliverByOrderIds(batchNum, orderIds, null, ...).
        if (uploadUrls.size() != 0) {
            if (orderIds == null) {
                BizLayer.getInstance().getOrderModule().batchDeliverByBatchNumber(batchNum, uploadUrls, this, WHAT_SIGN);
            } else {
                BizLayer.getInstance().getOrderModule().batchDeliverByOrderIds(batchNum, orderIds, uploadUrls, this, WHAT_SIGN);
            }
        } else {
            if (orderIds == null) {
                BizLayer.getInstance().getOrderModule().batchDeliverByBatchNumber(batchNum, null, this, WHAT_SIGN);
            } else {
                BizLayer.getInstance().getOrderModule().batchDeliverByOrderIds(batchNum, orderIds, null, this, WHAT_SIGN);
            }
        }
    }

    /**
     * Within this class it is only called with true; the launching intent goes back with
     * verifyType 2 and RESULT_OK before the activity finishes.
     */
    public void onConfirmBack(boolean code) {
        dismissProgressDialog();
        if (code) {
            showTipsNormal("发货成功");
            Intent intent = getIntent();
            intent.putExtra("verifyType", 2);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * With images selected, builds a confirm dialog whose button finishes the activity; otherwise
     * the default back behaviour applies.
     */
    @Override
    public void onBackPressed() {
        if (mImageGridFragment.getImageUris().size() > 0) {
            SimpleAlertDialog dialog = new SimpleAlertDialog(this, true);
            dialog.setTitle("退出此页面？");
            dialog.setContentVisibility(View.GONE);
            dialog.setConfirmButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

}
