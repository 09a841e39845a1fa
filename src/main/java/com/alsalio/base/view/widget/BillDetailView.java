package com.alsalio.base.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.base.entity.BillInfoEntity;

/**
 * The bill of an order: the goods rows of a BillInfoEntity followed by its key/value fee rows, and
 * a button to the cargo list that shows once it has a listener.
 */
public class BillDetailView extends LinearLayout {

    private LinearLayout rowsLayout;
    private View btnShowCargoInfo;

    public BillDetailView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.bill_detail_view, this);
        rowsLayout = (LinearLayout) findViewById(R.id.bill_detail_rows);
        btnShowCargoInfo = findViewById(R.id.bill_detail_cargo_btn);
    }

    public void setBillInfo(BillInfoEntity bill) {
        rowsLayout.removeAllViews();
        // billMode 1 bills a whole car: the "volume" is the car type and the goods type the side door.
        boolean wholeCar = bill.billMode == 1;
        addRow("托运方式", bill.transTypeValue, -1, -1);
        addRow(wholeCar ? "车型" : "货物", bill.volumeValue, -1, -1);
        addRow(wholeCar ? "侧开门" : "货物名称", bill.goodTypeValue, -1, -1);
        addRow("泡货/重货", bill.goodsMode, -1, -1);
        addRow("运单号", bill.wayBillNum, -1, -1);
        addRow("回单", bill.isReceipt == 1 ? "需要回单" : "不需要回单", -1, -1);
        addRow("备注", bill.specieValue, -1, -1);
        if (bill.keyValueList != null) {
            for (BillInfoEntity.KeyValue keyValue : bill.keyValueList) {
                addRow(keyValue.key, keyValue.value, keyValue.keyColor, keyValue.valueColor);
            }
        }
    }

    /**
     * Rows without a value are left out; a colour of -1 keeps the row's default colour.
     */
    private void addRow(String key, String value, int keyColor, int valueColor) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        View row = LayoutInflater.from(getContext()).inflate(R.layout.bill_detail_view_row, rowsLayout, false);
        TextView keyTv = (TextView) row.findViewById(R.id.bill_detail_key);
        TextView valueTv = (TextView) row.findViewById(R.id.bill_detail_value);
        keyTv.setText(key);
        valueTv.setText(value);
        if (keyColor != -1) {
            keyTv.setTextColor(keyColor);
        }
        if (valueColor != -1) {
            valueTv.setTextColor(valueColor);
        }
        rowsLayout.addView(row);
    }

    public void setBtnShowCargoInfoVisiable(OnClickListener listener) {
        btnShowCargoInfo.setOnClickListener(listener);
        btnShowCargoInfo.setVisibility(VISIBLE);
    }
}
