/*
 * Lets the user pick up to 12 photos for an order, compresses them, uploads them one at a time and
 * then submits the returned URLs to the order module as sign-off or loading photos. The activity
 * passes itself as the listener of every request, so all results come back through onHandlerResult
 * and onError, told apart by request code: 0 to 19 is the index of the photo being uploaded and
 * WHAT_ADD_IMAGE is the final submit. Uploads are chained, each success starting the next, so
 * tmpList and uploadUrls stay in the same order. Compressed files are deleted after the submit
 * succeeds or any request fails.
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

public class AddImageActivity extends BaseActivity {

    /**
     * Compressed file paths; the position of each path is the request code its upload is sent
     * with, and the index onHandlerResult receives back.
     */
    private List<String> tmpList = new ArrayList<>();
    /**
     * Strings returned by successful uploads, appended in upload order and sent with the final
     * submit.
     */
    private List<String> uploadUrls = new ArrayList<>();

    /**
     * 添加图片请求码
     */
    private final int WHAT_ADD_IMAGE = 1989;
    /**
     * 0 when the extra is missing, which selects the sign-off title; passed unchanged to addImage.
     */
    private int type;
    private Button confirmBtn;
    ImageGridFragment mImageGridFragment;
    private ArrayList<Uri> mImages;
    /**货单号**/
    private String orderNumber;
    private String batchNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_ctms_batch_upload_img);
        batchNum = getIntent().getStringExtra("batchNum");
        orderNumber = getIntent().getStringExtra("orderNum");
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            setTitle("添加签收照片");
        } else {
            setTitle("添加装货照片");
        }
        initView();
    }

    private void initView() {
        confirmBtn = (Button) findViewById(R.id.order_verify_confirm_button);
        confirmBtn.setText("添 加");
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmPicAndVerify();
            }
        });
        // Stays disabled until the grid reports a non-empty selection.
        confirmBtn.setEnabled(false);
        TextView tips = (TextView) findViewById(R.id.tips);
        tips.setText("请添加照片（单次不超过12张）");

        // The grid holds at most 12 images and reports every size change, so the confirm button is
        // enabled only while at least one image is selected. The listener also declares
        // describeContents and writeToParcel; this instance writes nothing into the parcel.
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

    /**
     * 取出所选照片的路径并压缩
     */
    public void confirmPicAndVerify() {
        // URIs that resolve to an empty path are dropped, so fewer paths than selected images can
        // reach compression.
        mImages = mImageGridFragment.getImageUris();
        if (!mImages.isEmpty()) {
            List<String> images = new ArrayList<>();
            for (Uri uri : mImages) {
                String path = BitmapImageUtil.getAbsoluteImagePath(this, uri);
                if (!TextUtils.isEmpty(path)) {
                    images.add(path);
                }
            }
            compressImages(images);
        }
    }

    /**图片压缩**/
    private void compressImages(List<String> images) {
        // The button stays disabled for the whole compress-and-upload run so a second tap cannot
        // start a parallel chain; each failure path below re-enables it.
        showProgressDialog("正在压缩照片");
        confirmBtn.setText("请稍候");
        confirmBtn.setEnabled(false);

        BitmapImageUtil.compressImages(images, new BitmapImageUtil.OnCompressCompleteListener() {

            @Override
            public void onComplete(List<String> compressFile) {
                // Compression can finish after the activity has stopped running; the result is
                // then ignored and no upload starts.
                if (!isRunning()) {
                    return;
                }
                dismissProgressDialog();
                // Both lists are reset so a retry after a failure starts with an empty URL list
                // and only the freshly compressed files.
                uploadUrls.clear();
                tmpList.clear();
                tmpList.addAll(compressFile);
                if (tmpList.isEmpty()) {
                    showMsgOnUIThread("图片处理失败");
                    confirmBtn.setText("添 加");
                    confirmBtn.setEnabled(true);
                    return;
                }
                // The total counts the compressed files, which are the uploads performed.
                int total = tmpList.size();
                showProgressDialog("正在上传照片（" + 1 + "/" + total + "）");
                // Only the first file is sent here; request code 0 brings its result back as what
                // == 0, which starts the next upload.
                OSSManager.getInstance().asyncUploadImage(tmpList.get(0), AddImageActivity.this, 0);
            }

            @Override
            public void onFail() {
                if (!isRunning()) {
                    return;
                }
                dismissProgressDialog();
                showMsgOnUIThread("图片处理失败");
                confirmBtn.setText("添 加");
                confirmBtn.setEnabled(true);
            }
        });
    }

    /**
     * 上传异常回调方法
     */
    @Override
    public void onError(int what, String msg, AsynEventException e) {
        // The message is shown only while the activity is running, but the cleanup in the switch
        // below always runs.
        if (isRunning()) {
            dismissProgressDialog();
            showMsgOnUIThread(msg);
        }
        switch (what) {
            // The submit failed after all uploads; the compressed files are removed, so the next
            // tap compresses the selected images again.
            case WHAT_ADD_IMAGE:
                deleteLocalFile(tmpList);
                confirmBtn.setText("添 加");
                confirmBtn.setEnabled(true);
                break;
            // Every upload index falls through to one handler, and the chain stops at the failed
            // photo. The tip counts photos from 1, so what == 2 names the third photo.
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
                confirmBtn.setText("添 加");
                confirmBtn.setEnabled(true);
                showTips("第" + (what + 1) + "张照片上传异常，请重试或替换此照片");
                break;
        }
    }

    @Override
    public void onHandlerResult(int what, Object obj) {
        switch (what) {
            // Submit succeeded: the activity returns its result and finishes, then the compressed
            // files are deleted.
            case WHAT_ADD_IMAGE:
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
                // A result that is not a String adds nothing and does not start the next upload.
                // With three files: what 0 sends index 1 showing 2/3, what 1 sends index 2 showing
                // 3/3, and what 2 equals size minus 1, so the submit follows.
                if (obj instanceof String) {
                    Log.d("What", "what:" + what);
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
     * Deletes each file, then empties the list so later calls with the same list do nothing; a
     * failed deletion is not reported.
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
     * 照片上传完毕后，提交添加图片请求
     */
    private void checkUploadIsFinish() {
        showProgressDialog("请稍候");
        // The reply arrives with request code WHAT_ADD_IMAGE and is handled in onHandlerResult or
        // onError.
        BizLayer.getInstance().getOrderModule().addImage(orderNumber, batchNum, type, uploadUrls, this, WHAT_ADD_IMAGE);
    }

    /**
     * Within this class it is only called with true: it hands back the launching intent with
     * verifyType 2 and RESULT_OK, then finishes; false would only dismiss the progress dialog.
     */
    public void onConfirmBack(boolean code) {
        dismissProgressDialog();
        if (code) {
            showTipsNormal("添加成功");
            Intent intent = getIntent();
            intent.putExtra("verifyType",2);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * With images selected, builds a confirm dialog whose button finishes the activity; with none,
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
