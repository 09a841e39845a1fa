/*
 * Compound layout for choosing a start address, an end address and up to five intermediate stops.
 * Taps do nothing until addListener supplies the picker activity class; each tap then starts that
 * activity for result, passing an address type, a position, and any address and contact already
 * held. The widget never reads the result itself; values come back only through setStartAddress,
 * setEndAddress, setStartContact, setEndContact or setMiddleAddress. Intermediate rows are
 * MiddleAddressInfoView children of a container that is shown while it has rows.
 */
package com.alsalio.base.view.ui.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.base.http.entity.AddressEntity;
import com.alsalio.base.http.entity.ContactEntity;
import com.alsalio.base.utils.ToastUtils;
import com.alsalio.base.view.activity.BaseActivity;
import com.ralretia.common.util.DensityUtil;

public class AddressInfoWidget extends LinearLayout {
    /**
     * 添加地址请求码
     */
    public  static final int QUEST_CODE_ADDRESS_INFO = 0x0301;
    /**
     * 普通地址类型
     */
    public static final int TYPE_ADDRESS_NORMAL = 0;
    /**
     * 中转地址类型
     */
    public static final int TYPE_ADDRESS_MIDDLE = 1;
    private TextView tvStart,tvnEnd;
    private ImageView ivLocation,ivAdd;
    private AddressEntity mStartAddressEntity,mEndAddressEntity;
    private ContactEntity mStartContact,mEndContact;
    private LinearLayout layout_middle;
    /**
     * False by default; while false, the add button shows a tip instead of adding rows.
     */
    private boolean isAddEnable;//添加开关,//判断是否为多点发

    public AddressInfoWidget(Context context) {
        super(context);
        init();
    }

    public AddressInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AddressInfoWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflates the layout into this widget and caches the child views; every constructor runs it,
     * so the views exist before any setter is called.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_address_info, this);
        tvStart = (TextView) findViewById(R.id.widget_address_info_start_tv);
        tvnEnd = (TextView) findViewById(R.id.widget_address_info_end_tv);
        ivAdd = (ImageView) findViewById(R.id.widget_address_info_add_iv);
        ivLocation= (ImageView) findViewById(R.id.widget_address_info_location_iv);
        layout_middle= (LinearLayout) findViewById(R.id.middle_station_layout);


    }

    /**
     * clz is the activity launched for every pick. The context must be a BaseActivity, because
     * each launch casts getContext() to it.
     */
    public void addListener(final Class clz){
        tvStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),clz);
                intent.putExtra("addressType",TYPE_ADDRESS_NORMAL);
                // Under the normal type, position 0 marks the start and 1 the end; intermediate
                // rows reuse the position extra for their index in the container.
                intent.putExtra("position",0);
                if(mStartAddressEntity!=null)
                 intent.putExtra("address",mStartAddressEntity);
                if(mStartContact!=null)
                 intent.putExtra("contact",mStartContact);
                ((BaseActivity)getContext()).startActivityForResult(intent,QUEST_CODE_ADDRESS_INFO);
            }
        });
        tvnEnd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),clz);
                intent.putExtra("addressType",TYPE_ADDRESS_NORMAL);
                intent.putExtra("position",1);
                if(mEndAddressEntity!=null)
                 intent.putExtra("address",mEndAddressEntity);
                if(mEndContact!=null)
                 intent.putExtra("contact",mEndContact);
                ((BaseActivity)getContext()).startActivityForResult(intent,QUEST_CODE_ADDRESS_INFO);
            }
        });

        ivAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isAddEnable){
                    // Shows the container before its first row is added; the delete handler hides
                    // it again once it is empty.
                    if (layout_middle.getChildCount()==0) {
                        layout_middle.setVisibility(View.VISIBLE);
                    }

                    // The cap uses the current row count, so with five rows present a further tap
                    // only shows the tip.
                    if (layout_middle.getChildCount() >= 5) {
                        ToastUtils.showTips("最多添加5个中转站");
                        return;
                    }

                    final MiddleAddressInfoView middleAddressInfoView = new MiddleAddressInfoView(getContext());
                    // Fixed row height of 48dp, converted to pixels for the screen density.
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 48));
                    middleAddressInfoView.setLayoutParams(params);
                    layout_middle.addView(middleAddressInfoView);

                    middleAddressInfoView.setTvAdressOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(),clz);
                            intent.putExtra("addressType",TYPE_ADDRESS_MIDDLE);
                            // The index is looked up at tap time, not captured when the row is
                            // created, so deleting a row shifts later ones down; for example, the
                            // third row becomes position 1 after the first is removed.
                            intent.putExtra("position",layout_middle.indexOfChild(middleAddressInfoView));
                            if (middleAddressInfoView.getContactEntity() != null)
                                intent.putExtra("contact", middleAddressInfoView.getContactEntity());
                            if (middleAddressInfoView.getAddressEntity() != null)
                                intent.putExtra("address", middleAddressInfoView.getAddressEntity());
                            ((BaseActivity) getContext()).startActivityForResult(intent, QUEST_CODE_ADDRESS_INFO);
                        }
                    });
                    middleAddressInfoView.setIvDeleteOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row is removed first, then its address and contact are reported
                            // if a delete listener is set.
                            layout_middle.removeView(middleAddressInfoView);
                            if (layout_middle.getChildCount()==0) {
                                layout_middle.setVisibility(View.GONE);
                            }
                            if (null!=onDeleteAddress){
                                onDeleteAddress.onDeleteAddress(middleAddressInfoView.getAddressEntity(),middleAddressInfoView.getContactEntity());
                            }
                        }
                    });
                }else{
                    //提示添加多个地址时，提示只能一一
                    ToastUtils.showTips("目前只支持一装一卸");
                }
            }
        });
        ivLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void setAddEnable(boolean addEnable) {
        isAddEnable = addEnable;
    }

    /**
     * Null clears both the text and the stored entity; a non-null address with a null or empty
     * name is kept but shows blank text.
     */
    public void setStartAddress(AddressEntity address){
        if(address==null){
            tvStart.setText("");
            mStartAddressEntity=null;
            return;
        }
        mStartAddressEntity=address;
        if(mStartAddressEntity.getName()!=null && !"".equals(mStartAddressEntity.getName())){
            tvStart.setText(mStartAddressEntity.getName());
        }else{
            tvStart.setText("");
        }
    }

    /**
     * Same rules as setStartAddress, applied to the end field.
     */
    public void setEndAddress(AddressEntity address){
        if(address==null) {
            tvnEnd.setText("");
            mEndAddressEntity=null;
            return;
        }
        mEndAddressEntity=address;
        if(mEndAddressEntity.getName()!=null && !"".equals(mEndAddressEntity.getName())) {
            tvnEnd.setText(mEndAddressEntity.getName());
        }else {
            tvnEnd.setText("");
        }
    }

    /**
     * 给定位置的中转地址，添加地址
     */
    public void setMiddleAddress(AddressEntity address, ContactEntity contact ,int position){
        // Does nothing for a null address. Position must index an existing row, because the child
        // is cast to MiddleAddressInfoView. The contact is applied only after the address, so a
        // contact passed with a null address is ignored.
        if(address==null)
            return;
        ((MiddleAddressInfoView)layout_middle.getChildAt(position)).setAddress(address);

        if(contact==null)
            return;
        ((MiddleAddressInfoView)layout_middle.getChildAt(position)).setContactEntity(contact);
    }

    /**
     * Contacts are only stored, not displayed; they are sent to the picker on the next tap of the
     * matching field.
     */
    public void setStartContact(ContactEntity contactEntity){
        mStartContact=contactEntity;
    }

    public void setEndContact(ContactEntity contactEntity){
        mEndContact=contactEntity;
    }

    public AddressEntity getStartAddressEntity() {
        return mStartAddressEntity;
    }

    public AddressEntity getEndAddressEntity() {
        return mEndAddressEntity;
    }

    public ContactEntity getStartContact() {
        return mStartContact;
    }

    public ContactEntity getEndContact() {
        return mEndContact;
    }

    /**
     * Exposes the container holding the intermediate rows added by the add button.
     */
    public LinearLayout getLayout_middle(){
        return layout_middle;
    }

    /**
     * Optional; notified after an intermediate row is deleted.
     */
    private OnDeleteAddress onDeleteAddress;
    public interface OnDeleteAddress{
        public void onDeleteAddress(AddressEntity address, ContactEntity contact);
    }

    public void setOnDeleteAddress(OnDeleteAddress onDeleteAddress){
        this.onDeleteAddress = onDeleteAddress;
    }
}
