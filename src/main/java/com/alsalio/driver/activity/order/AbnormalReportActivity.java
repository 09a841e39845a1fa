package com.alsalio.driver.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.base.biz.order.OrderModule;
import com.alsalio.base.http.HessianUrlManager;
import com.alsalio.base.http.entity.OrderDetailDTO;
import com.alsalio.base.http.entity.OrderInfo;
import com.alsalio.base.http.okhttp.TMSAsynModelmpl;
import com.alsalio.base.http.request.UpdateOrderState;
import com.alsalio.base.utils.AccountUtil;
import com.alsalio.base.view.activity.BaseActivity;
import com.alsalio.driver.R;
import com.ralretia.common.bridge.pool.AsynEventException;

/**
 * 异常上报：先按 orderId 读取运单，再以 updateOrderState（abnormal=true，状态不变）提交异常类型和描述。
 */
public class AbnormalReportActivity extends BaseActivity {

    private static final int GET_ORDER_DETAIL = 0x3201;
    private static final int REQUEST_REPORT = 0x3202;

    private String orderId;
    private OrderInfo mOrderInfo;
    private EditText mTypeEt;
    private EditText mInfoEt;
    private View mSubmitBtn;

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
        mInfoEt = (EditText) findViewById(R.id.abnormal_report_info);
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
        String type = mTypeEt.getText().toString().trim();
        String info = mInfoEt.getText().toString().trim();
        if (type.length() == 0) {
            showTips("请填写异常类型");
            return;
        }
        if (info.length() == 0) {
            showTips("请填写异常描述");
            return;
        }
        UpdateOrderState req = new UpdateOrderState();
        req.orderId = orderId;
        req.orderState = mOrderInfo.getState();
        req.abnormal = true;
        req.type = type;
        req.info = info;
        req.deviceKey = AccountUtil.getDeviceId();
        mSubmitBtn.setEnabled(false);
        showProgressDialog("正在提交");
        new TMSAsynModelmpl(this, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(REQUEST_REPORT);
    }

    @Override
    public void onHandlerResult(int what, Object obj) {
        super.onHandlerResult(what, obj);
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
                if (obj instanceof Boolean && (Boolean) obj) {
                    showTips("上报成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    mSubmitBtn.setEnabled(true);
                    showTips("上报失败");
                }
                break;
        }
    }

    @Override
    public void onError(int what, String msg, AsynEventException e) {
        super.onError(what, msg, e);
        dismissProgressDialog();
        if (what == REQUEST_REPORT) {
            mSubmitBtn.setEnabled(true);
        }
        showTips(msg);
    }
}
