/*
 * Signs off an order either with a typed code or with photos, and returns the result to the
 * caller. The confirm button is enabled only while the code field has text or the grid holds an
 * image. A click sends the code if one is typed; otherwise it compresses and uploads the photos.
 * Photo uploads run one at a time: each starts from the previous one's result in onHandlerResult,
 * which gets the image index as its tag. After the last upload, checkUploadIsFinish sends the URLs
 * in an order-state update. The code path and the photo path both tag their final request 4132, so
 * one success branch sets the result and finishes.
 */
package com.alsalio.driver.activity.order.verify;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alsalio.base.biz.order.OrderModule;
import com.alsalio.base.biz.oss.OSSManager;
import com.alsalio.base.http.entity.OrderInfo;
import com.alsalio.base.utils.BitmapImageUtil;
import com.alsalio.base.view.activity.BaseActivity;
import com.alsalio.base.view.widget.ClearableEditText;
import com.alsalio.driver.R;
import com.alsalio.driver.ui.ImageGridFragment;
import com.ralretia.common.bridge.pool.AsynEventException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OrderVerifyTmsActivity extends BaseActivity {

    ImageGridFragment mImageGridFragment;
    private ArrayList<Uri> mImages;
    /**
     * Paths returned by compression, indexed the same as the upload request tags; emptied whenever
     * its files are deleted.
     */
    private List<String> tmpList = new ArrayList<String>();
    /**
     * Remote URLs in upload order, sent with state 8 once the last photo is up.
     */
    private List<String> uploadUrls = new ArrayList<String>();
    /**
     * Stays null when the intent has no order extra; confirmCode refuses to send in that case.
     */
    private String mOrderId;
    private int addressId;
    private Button confirmBtn;
    private ClearableEditText etCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("签收");
        setContentView(R.layout.layout_order_verify_tms);
        Intent intent = getIntent();
        OrderInfo order = (OrderInfo) intent.getSerializableExtra("order");
        if(order!=null){
        	mOrderId = order.getOrderid();
        }
        // Defaults to 0 when the intent has no addressId extra.
        addressId = intent.getIntExtra("addressId", 0);
        initView();
    }

    private void initView() {
        TextView tipsTextView = (TextView) findViewById(R.id.tips);
        tipsTextView.setText("请添加签收照片（单次不超过12张）");

        confirmBtn = (Button) findViewById(R.id.order_verify_confirm_button);
        confirmBtn.setText("确认签收");
        etCode = (ClearableEditText) findViewById(R.id.code);
        // Every edit re-checks whether the button may be enabled.
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkConfirmButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {

                          @Override
                          public void onClick(View v) {
                              hideSoftKeyboard();
                              // A typed code takes precedence, so any selected photos are ignored
                              // on this tap.
                              if(etCode.getText().length() > 0){
                                  confirmCode(etCode.getText().toString());
                              }else {
                                  confirmPicAndVerify();
                              }

                          }
                      }

        );
        // Starts disabled because the field and grid begin empty; checkConfirmButton enables it
        // later.
        confirmBtn.setEnabled(false);

        // The listener fires when the number of selected images changes, keeping the button in
        // step with the grid; its Parcelable methods return 0 and write nothing.
        mImageGridFragment = ImageGridFragment.newInstance(12, new ImageGridFragment.OnSelectedImageSizeChanged() {

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {

            }

            @Override
            public void onAfterChange(int size) {
                checkConfirmButton();

            }
        });
        getTransaction().replace(R.id.frame_layout, mImageGridFragment).commit();
        setupUI(findViewById(R.id.parent_layout));
    }

    @Override
    public void beforeHandlerMessage(int what) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void checkConfirmButton() {
        // Example: no images and an empty code disables the button; one image with no code, or a
        // code with no images, enables it.
        if (mImageGridFragment.getImageUris().size() == 0 && etCode.getText().length() == 0) {
            confirmBtn.setEnabled(false);
        } else {
            confirmBtn.setEnabled(true);
        }
    }

    public void onConfirmBack(boolean isOk) {
        dismissProgressDialog();
        if (isOk) {
            showTipsNormal("签收成功");
            Intent intent = getIntent();
            // The launching intent is reused as the result data, with verifyType 2 added.
            intent.putExtra("verifyType", 2);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onHandlerResult(int what, Object message) {
        // Tag 4132 is the final order request from either path, and tags 0 to 19 are upload
        // indices. Example with two photos: tag 0 starts index 1 and shows 2/2, then tag 1 equals
        // size minus 1, so checkUploadIsFinish sends the URLs.
        switch (what) {
        case 4132:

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
            // A result that is not a string adds no URL and stops the chain, with no further
            // upload.
            if (!(message instanceof String)) {
                return;
            }
            Log.d("What", "what:" + what);
            uploadUrls.add((String) message);
            if (what == tmpList.size() - 1) {
                checkUploadIsFinish();
            } else {
                dismissProgressDialog();
                int nextIndex = what + 1;
                showProgressDialog("正在上传照片（" + (nextIndex + 1) + "/" + tmpList.size() + "）");
                OSSManager.getInstance().asyncUploadImage(tmpList.get(nextIndex), this, nextIndex);
            }
            break;
        }

    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        if (isRunning()) {
            dismissProgressDialogOnUIThread();
            showMsgOnUIThread(message);

        }
        // This reset runs for every tag, including unlisted ones, before the per-tag cleanup.
        confirmBtn.setText("签收确认");
        confirmBtn.setEnabled(true);
        switch (what) {
            case 4132:
                // After a failed final request, deleting and clearing tmpList makes the next photo
                // attempt compress again from the picked images.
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
                deleteLocalFile(tmpList);
                // The tag is a zero-based index, so tag 0 is reported as photo 1.
                showTips("第" + (what + 1) + "张照片上传异常，请重试或替换此照片");
                break;
            default:
                break;
        }
    }

    public void confirmPicAndVerify() {
        mImages = mImageGridFragment.getImageUris();
        // Nothing happens when the grid is empty.
        if (!mImages.isEmpty()) {
            List<String> osPaths = new ArrayList<String>();
            for (Uri uri : mImages) {
                String osPath = BitmapImageUtil.getAbsoluteImagePath(this, uri);
                // URIs that resolve to no path are dropped, so fewer files than were picked may be
                // compressed.
                if (!TextUtils.isEmpty(osPath)) {
                    osPaths.add(osPath);
                }
            }
            compressImages(osPaths);
        }
    }

    // 确认签收
    public void confirmCode(String code) {
        // Without an order id, no request is made and the button is left as it was.
        if (mOrderId == null) {
            showTips("订单不能为空");
            return;
        }
        showProgressDialog("请稍候");
        confirmBtn.setText("请稍候");
        confirmBtn.setEnabled(false);
        // Uses state 8 and the same tag 4132 as the photo path, so success and failure go through
        // the shared branches.
        OrderModule.updateOrdeCode(mOrderId, 8, addressId, code, this, 4132);
    }

    private void compressImages(List<String> images) {
        showProgressDialog("正在压缩照片");
        confirmBtn.setText("请稍候");
        // The button stays disabled until a callback restores it, which keeps a second run from
        // overlapping this one.
        confirmBtn.setEnabled(false);
        BitmapImageUtil.compressImages(images, new BitmapImageUtil.OnCompressCompleteListener() {

            @Override
            public void onComplete(List<String> result) {
                if (isRunning()) {
                    // Clears URLs from any earlier run so that a retry sends only the new ones.
                    uploadUrls.clear();
                    tmpList.clear();
                    tmpList.addAll(result);
                    // An empty result leaves nothing to upload, so it is handled like a
                    // compression failure.
                    if (tmpList.isEmpty()) {
                        showMsgOnUIThread("照片压缩失败");
                        confirmBtn.setText("签收确认");
                        confirmBtn.setEnabled(true);
                        return;
                    }
                    int totalSize = tmpList.size();
                    showProgressDialog("正在上传照片（1/" + totalSize + "）");
                    // Only index 0 starts here; every later upload is started from
                    // onHandlerResult.
                    OSSManager.getInstance().asyncUploadImage(tmpList.get(0), OrderVerifyTmsActivity.this, 0);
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

    private void deleteLocalFile(List<String> pathList) {
        if (pathList != null) {
            for (String i : pathList) {
                deleteOneFile(i);
            }

            // Clearing after deletion keeps the list from naming files that no longer exist.
            pathList.clear();
        }
    }

    private void deleteOneFile(String mFilePath) {
        new File(mFilePath).delete();
    }

    private void checkUploadIsFinish() {
        showProgressDialog("请稍候");
        // Reached only from the last upload's result, so uploadUrls holds the URLs gathered in
        // this run, in tmpList order.
        OrderModule.updateOrderState(mOrderId, 8, addressId, uploadUrls, this, 4132);
    }

}
