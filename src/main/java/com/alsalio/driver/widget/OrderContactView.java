/*
 * A contact card that shows a name, a phone number and an address, and forwards taps to an
 * optional OnChildClickListener. A tap on the phone area passes the number currently displayed,
 * and is skipped when that text is empty. A tap on the map area passes the coordinates last given
 * to setPosition, which are 0,0 if it was never called. Without a listener both taps do nothing.
 */
package com.alsalio.driver.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.driver.R;

/**
 * 订单联系方式
 */
public class OrderContactView extends LinearLayout {
    private TextView contactName;
    private TextView contactAddress;
    private TextView contactNum;
    private OnChildClickListener mListener;
    private double lat, lng;
    private TextView tvContactAddressName;

    public OrderContactView(Context context) {
        super(context);
        initView(context);
    }

    public OrderContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @TargetApi(11)
    public OrderContactView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, hence the annotation.
     */
    @TargetApi(21)
    public OrderContactView(Context context, AttributeSet attrs,
                            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_order_contact, this);
        contactName = (TextView) view.findViewById(R.id.widget_contact_item_contact_tv);
        contactAddress = (TextView) view.findViewById(R.id.widget_contact_item_contact_address_tv);
        // This lookup goes through this rather than view. Both find the same child because inflate
        // attached the layout here.
        tvContactAddressName = (TextView) findViewById(R.id.widget_contact_item_contact_address_name_tv);
        contactNum = (TextView) view.findViewById(R.id.widget_contact_item_contact_phone_tv);
        view.findViewById(R.id.widget_contact_item_phone_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The number is read back from the TextView, so it is whatever
                    // setContactDetail last displayed.
                    String num = contactNum.getText().toString() ;
                    if(!TextUtils.isEmpty(num)){
                        mListener.callPhone(num);
                    }
                }
            }
        });
        //导航
        view.findViewById(R.id.widget_contact_item_map_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.toMap(lat, lng);
                }
            }
        });
    }

    /**
     * 联系人中的参数
     *
     * @param name
     * @param contactNumber
     * @param address
     */
    public void setContactDetail(CharSequence name, CharSequence contactNumber, String address) {
        contactName.setText(name);
        contactNum.setText(contactNumber);
        // The address is shown in tvContactAddressName, while the contactAddress line is hidden on
        // every call.
        contactAddress.setVisibility(View.GONE);
        tvContactAddressName.setText(address);
    }

    public void setPosition(double lat, double lng) {
        // The coordinates are stored without checks and used only when the map area is tapped.
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * 设置listener 监听子view
     *
     * @param mListener
     */
    public void setOnChildClickListener(OnChildClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 点击回调
     */
    public interface OnChildClickListener {
        public void callPhone(String num);

        public void toMap(double lat, double lng);
    }
}
