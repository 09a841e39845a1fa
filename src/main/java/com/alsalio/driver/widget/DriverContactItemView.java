package com.alsalio.driver.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.base.http.entity.ContactDetailEntity;
import com.alsalio.base.http.entity.OrderInfo;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.order.AddImageActivity;
import com.ralretia.common.util.JSONPack;

/**
 * One contact row of the order detail: role, name, phone and address, the state of that stop
 * (tappable only when the row allows it) and an "add photos" control.
 */
public class DriverContactItemView extends LinearLayout {

    /**
     * OrderDetailActivity reloads the order when AddImageActivity returns with this code.
     */
    private static final int REQUEST_CODE_ADD_IMAGE = 513;

    private TextView roleTv;
    private TextView nameTv;
    private TextView phoneTv;
    private TextView addressTv;
    private TextView stateTv;
    private TextView addImageTv;

    public DriverContactItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.driver_contact_item_view, this);
        roleTv = (TextView) findViewById(R.id.contact_item_role_tv);
        nameTv = (TextView) findViewById(R.id.contact_item_name_tv);
        phoneTv = (TextView) findViewById(R.id.contact_item_phone_tv);
        addressTv = (TextView) findViewById(R.id.contact_item_address_tv);
        stateTv = (TextView) findViewById(R.id.contact_item_state_tv);
        addImageTv = (TextView) findViewById(R.id.contact_item_add_image_tv);
    }

    /**
     * @param role      "发货人" or "收货人"
     * @param state     the stop's state text
     * @param clickable whether the state can be tapped; only then does listener get the tap
     */
    public void setContact(ContactDetailEntity contact, String role, String state, boolean clickable,
                           View.OnClickListener listener) {
        roleTv.setText(role);
        nameTv.setText(contact.getName());
        phoneTv.setText(contact.getPhoneNumber());
        // The address is kept as the JSON of the order's address entry.
        OrderInfo.AddressEntity address = contact.getAddress() == null ? null
                : JSONPack.unpack(contact.getAddress(), OrderInfo.AddressEntity.class);
        if (address != null) {
            StringBuilder text = new StringBuilder();
            if (address.getName() != null) {
                text.append(address.getName());
            }
            if (address.getAddress() != null) {
                text.append(text.length() > 0 ? " " : "").append(address.getAddress());
            }
            addressTv.setText(text);
        }
        stateTv.setText(state);
        stateTv.setEnabled(clickable);
        stateTv.setOnClickListener(clickable ? listener : null);
        stateTv.setTextColor(clickable ? Color.parseColor("#1565C0") : Color.parseColor("#757575"));
    }

    public void setAddImageVisibility(int visibility) {
        addImageTv.setVisibility(visibility);
    }

    /**
     * Shows the control that opens AddImageActivity for this order's photos.
     *
     * @param code every caller passes 0; it is not used here
     * @param type 1 for loading photos (shipper), 0 for signing photos (receiver)
     */
    public void setAddImage(int code, final String orderNumber, final int type, final Activity activity) {
        addImageTv.setVisibility(VISIBLE);
        addImageTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AddImageActivity.class);
                intent.putExtra("orderNum", orderNumber);
                intent.putExtra("type", type);
                activity.startActivityForResult(intent, REQUEST_CODE_ADD_IMAGE);
            }
        });
    }
}
