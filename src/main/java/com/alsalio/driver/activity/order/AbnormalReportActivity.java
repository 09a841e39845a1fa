/*
 * Takes orderId from the intent and loads the order, whose current state the report must resend.
 * On submit it checks the three text fields, turns the grid's picked Uris into file paths and
 * compresses them. It then uploads the compressor's output one file at a time, using each file's
 * index in tmpList as the request code. Each returned URL is appended to uploadUrls, and when the
 * last one arrives report() sends the UpdateOrderState request. After the report's answer, or a
 * failed upload or report, the files in tmpList are deleted; on failure the button is enabled
 * again.
 */
package com.alsalio.driver.activity.order;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.base.biz.order.OrderModule;
import com.alsalio.base.biz.oss.OSSManager;
import com.alsalio.base.http.HessianUrlManager;
import com.alsalio.base.http.entity.OrderDetailDTO;
import com.alsalio.base.http.entity.OrderInfo;
import com.alsalio.base.http.okhttp.TMSAsynModelmpl;
import com.alsalio.base.http.request.UpdateOrderState;
import com.alsalio.base.utils.AccountUtil;
import com.alsalio.base.utils.BitmapImageUtil;
import com.alsalio.base.view.activity.BaseActivity;
import com.alsalio.driver.R;
import com.alsalio.driver.ui.ImageGridFragment;
import com.ralretia.common.bridge.pool.AsynEventException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 异常上报：先按 orderId 读取运单，选了照片则逐张上传到 OSS（请求码为照片序号），再以 updateOrderState
 * （abnormal=true，状态不变）提交异常名称、类型、描述和照片地址。
 */
public class AbnormalReportActivity extends BaseActivity {

    /**
     * The default branch of onHandlerResult treats any other code as a photo index, so these codes
     * must stay above the number of photos.
     */
    private static final int GET_ORDER_DETAIL = 0x3201;
    private static final int REQUEST_REPORT = 0x3202;

    private String orderId;
    private OrderInfo mOrderInfo;
    private EditText mTypeEt;
    private EditText mProfileEt;
    private EditText mInfoEt;
    private View mSubmitBtn;
    private ImageGridFragment mImageGridFragment;
    /**
     * tmpList holds the compressor's output paths in upload order, and uploadUrls holds the URLs
     * returned for them in the same order, so uploadUrls.size() is the index of the next photo to
     * upload.
     */
    private List<String> tmpList = new ArrayList<>();
    private List<String> uploadUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abnormal_report);
        setTitle("异常上报");

        orderId = getIntent().getStringExtra("orderId");
        if (orderId == null || orderId.length() == 0) {
            showTips("运单不存在");
            finish();
            return;
        }
        mTypeEt = (EditText) findViewById(R.id.abnormal_report_type);
        mProfileEt = (EditText) findViewById(R.id.abnormal_report_profile);
        mInfoEt = (EditText) findViewById(R.id.abnormal_report_info);
        mImageGridFragment = ImageGridFragment.newInstance(12, null);
        getTransaction().replace(R.id.frame_layout, mImageGridFragment).commit();
        mSubmitBtn = findViewById(R.id.abnormal_report_submit);
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        showProgressDialog("获取订单信息");
        OrderModule.getOrderDetailAssmbly(this, orderId, GET_ORDER_DETAIL);
    }

    private void submit() {
        // Each field is trimmed first, so a field of only spaces counts as empty.
        if (mTypeEt.getText().toString().trim().length() == 0) {
            showTips("请填写异常名称");
            return;
        }
        if (mProfileEt.getText().toString().trim().length() == 0) {
            showTips("请填写异常类型");
            return;
        }
        if (mInfoEt.getText().toString().trim().length() == 0) {
            showTips("请填写异常描述");
            return;
        }
        // Stays disabled until the report succeeds or a step fails, so a second tap cannot start a
        // parallel upload.
        mSubmitBtn.setEnabled(false);
        List<String> images = new ArrayList<>();
        for (Uri uri : mImageGridFragment.getImageUris()) {
            String path = BitmapImageUtil.getAbsoluteImagePath(this, uri);
            // A Uri that resolves to no path is dropped without a tip.
            if (!TextUtils.isEmpty(path)) {
                images.add(path);
            }
        }
        // Cleared before every attempt, so a retry restarts the index at 0 and sends no URLs from
        // an earlier attempt.
        uploadUrls.clear();
        if (images.isEmpty()) {
            report();
            return;
        }
        showProgressDialog("正在压缩照片");
        BitmapImageUtil.compressImages(images, new BitmapImageUtil.OnCompressCompleteListener() {
            @Override
            public void onComplete(List<String> result) {
                // The compressor answers later, and a closed screen is left alone.
                if (isRunning()) {
                    tmpList.clear();
                    tmpList.addAll(result);
                    showProgressDialog("正在上传照片（1/" + tmpList.size() + "）");
                    OSSManager.getInstance().asyncUploadImage(tmpList.get(0), AbnormalReportActivity.this, 0);
                }
            }

            @Override
            public void onFail() {
                if (isRunning()) {
                    dismissProgressDialog();
                    mSubmitBtn.setEnabled(true);
                    showTips("照片压缩失败");
                }
            }
        });
    }

    private void report() {
        UpdateOrderState req = new UpdateOrderState();
        req.orderId = orderId;
        // The current state is sent back unchanged, with the abnormal flag set.
        req.orderState = mOrderInfo.getState();
        req.abnormal = true;
        req.type = mTypeEt.getText().toString().trim();
        req.profile = mProfileEt.getText().toString().trim();
        req.info = mInfoEt.getText().toString().trim();
        // This list is empty when no photos were picked.
        req.imgs = uploadUrls;
        req.deviceKey = AccountUtil.getDeviceId();
        showProgressDialog("正在提交");
        new TMSAsynModelmpl(this, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(REQUEST_REPORT);
    }

    @Override
    public void onHandlerResult(int what, Object obj) {
        super.onHandlerResult(what, obj);
        // Dismissed for every answer, uploads included; the next upload or report opens it again.
        dismissProgressDialog();
        switch (what) {
            case GET_ORDER_DETAIL:
                if (obj != null && ((OrderDetailDTO) obj).orderInfo != null) {
                    mOrderInfo = ((OrderDetailDTO) obj).orderInfo;
                    ((TextView) findViewById(R.id.abnormal_report_order)).setText("运单 " + mOrderInfo.getOrderNumber());
                    mSubmitBtn.setEnabled(true);
                }
                break;
            case REQUEST_REPORT:
                deleteLocalFiles();
                if (obj instanceof Boolean && (Boolean) obj) {
                    showTips("上报成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    mSubmitBtn.setEnabled(true);
                    showTips("上报失败");
                }
                break;
            default:
                // 照片上传：请求码是照片序号，上传完一张再传下一张，全部完成后提交。
                uploadUrls.add((String) obj);
                // With three photos, the answer to code 0 makes the size 1, so photo 1 is sent
                // with code 1 and the dialog shows 2/3. The answer to code 2 makes the size 3, and
                // report() runs.
                if (uploadUrls.size() < tmpList.size()) {
                    showProgressDialog("正在上传照片（" + (uploadUrls.size() + 1) + "/" + tmpList.size() + "）");
                    OSSManager.getInstance().asyncUploadImage(tmpList.get(uploadUrls.size()), this, uploadUrls.size());
                } else {
                    report();
                }
                break;
        }
    }

    private void deleteLocalFiles() {
        for (String path : tmpList) {
            new File(path).delete();
        }
        tmpList.clear();
    }

    @Override
    public void onError(int what, String msg, AsynEventException e) {
        super.onError(what, msg, e);
        dismissProgressDialog();
        // A failed order load leaves the button as it is. A failed upload or report frees the
        // button, and the next submit compresses and uploads all photos again.
        if (what != GET_ORDER_DETAIL) {
            deleteLocalFiles();
            mSubmitBtn.setEnabled(true);
        }
        showTips(msg);
    }
}
