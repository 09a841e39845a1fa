/*
 * Inflates the stop's layout into itself and exposes click hooks for the address text and the
 * delete control. The owner sets the chosen address and contact, and the view holds both for later
 * reads.
 */
package com.alsalio.base.view.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.base.http.entity.AddressEntity;
import com.alsalio.base.http.entity.ContactEntity;

/**
 * One transfer stop of AddressInfoWidget: the stop's address name, tapped to pick the address, and
 * a delete control. It keeps the address and contact picked for the stop.
 */
public class MiddleAddressInfoView extends LinearLayout {

    private TextView tvAddress;
    private TextView tvDelete;
    private AddressEntity mAddressEntity;
    private ContactEntity mContactEntity;

    public MiddleAddressInfoView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // Inflates with this view as the root, so the findViewById calls below find the children;
        // if an id is missing from the layout, that TextView is null.
        LayoutInflater.from(context).inflate(R.layout.middle_address_info_view, this);
        tvAddress = (TextView) findViewById(R.id.middle_address_tv);
        tvDelete = (TextView) findViewById(R.id.middle_address_delete_tv);
    }

    public void setTvAdressOnClickListener(OnClickListener listener) {
        tvAddress.setOnClickListener(listener);
    }

    public void setIvDeleteOnClickListener(OnClickListener listener) {
        tvDelete.setOnClickListener(listener);
    }

    /**
     * Shows only the name; passing a null address throws NullPointerException.
     */
    public void setAddress(AddressEntity address) {
        mAddressEntity = address;
        tvAddress.setText(address.getName());
    }

    /**
     * Null until setAddress is called.
     */
    public AddressEntity getAddressEntity() {
        return mAddressEntity;
    }

    public void setContactEntity(ContactEntity contactEntity) {
        mContactEntity = contactEntity;
    }

    /**
     * Null until setContactEntity is called; nothing here clears it.
     */
    public ContactEntity getContactEntity() {
        return mContactEntity;
    }
}
