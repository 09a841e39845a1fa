/*
 * Reads orderId from the intent and loads the order detail through OrderModule. On success it
 * shows the order number and one text row per fee entry, built by BillInfoEntity.addKeyValueBill
 * from the order and its custom prices.
 */
package com.alsalio.driver.activity.order;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.base.biz.order.OrderModule;
import com.alsalio.base.entity.BillInfoEntity;
import com.alsalio.base.http.entity.OrderDetailDTO;
import com.alsalio.base.view.activity.BaseActivity;
import com.alsalio.driver.R;
import com.ralretia.common.bridge.pool.AsynEventException;

/**
 * 运单费用：按 orderId 读取运单详情，列出运单号和各项费用。服务端没有修改运单的接口，本页只做展示。
 */
public class OrderEditActivity extends BaseActivity {

    private static final int GET_ORDER_DETAIL = 0x3101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_edit);
        setTitle("运单费用");

        String orderId = getIntent().getStringExtra("orderId");
        // A missing or empty id closes the screen before any request is sent.
        if (orderId == null || orderId.length() == 0) {
            showTips("运单不存在");
            finish();
            return;
        }
        showProgressDialog("获取订单信息");
        OrderModule.getOrderDetailAssmbly(this, orderId, GET_ORDER_DETAIL);
    }

    @Override
    public void onHandlerResult(int what, Object obj) {
        super.onHandlerResult(what, obj);
        dismissProgressDialog();
        // The dialog is dismissed first, so it closes even when the answer is for another code, is
        // null, or lacks orderInfo, and nothing is drawn.
        if (what != GET_ORDER_DETAIL || obj == null || ((OrderDetailDTO) obj).orderInfo == null) {
            return;
        }
        OrderDetailDTO dto = (OrderDetailDTO) obj;
        ((TextView) findViewById(R.id.order_edit_number)).setText("运单 " + dto.orderInfo.getOrderNumber());

        LinearLayout list = (LinearLayout) findViewById(R.id.order_edit_price_list);
        // Clearing first keeps a repeated answer from duplicating rows.
        list.removeAllViews();
        BillInfoEntity bill = BillInfoEntity.addKeyValueBill(new BillInfoEntity(), dto.orderInfo, dto.customPrices);
        // Rows follow the order of keyValueList.
        for (BillInfoEntity.KeyValue item : bill.keyValueList) {
            TextView row = new TextView(this);
            row.setText(item.key + "  " + item.value);
            row.setTextSize(15);
            row.setTextColor(0xFF333333);
            // setTextSize(15) is in sp while the 16 padding is in pixels; 0xFF333333 is an opaque
            // dark grey.
            row.setPadding(0, 16, 0, 16);
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onError(int what, String msg, AsynEventException e) {
        super.onError(what, msg, e);
        dismissProgressDialog();
        showTips(msg);
    }
}
