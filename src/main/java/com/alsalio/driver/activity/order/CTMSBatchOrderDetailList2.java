/*
 * Shows a list of order details inside a fragment, driven by the intent extras "batchNum" and
 * "orderNums", both of which are handed to the fragment in a bundle. When a batch number is
 * present, a right-hand title button opens a one-entry popup whose only option opens the
 * consignee-grouped screen for that batch. Without a batch number the screen is titled as a
 * consignee's orders and the button is never set up.
 */
package com.alsalio.driver.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.alsalio.base.view.activity.BaseActivity;
import com.alsalio.driver.R;
import com.alsalio.driver.fragment.CTMSBatchOrderDetailListFragment;

import java.util.ArrayList;

public class CTMSBatchOrderDetailList2 extends BaseActivity {
    CTMSBatchOrderDetailListFragment mFragment;
    private String batchNum;
    private ArrayList<String> orderNums;

    private ListPopupWindow listPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_order_detail_list);
        batchNum = getIntent().getStringExtra("batchNum");
        orderNums = getIntent().getStringArrayListExtra("orderNums");
        // Both extras must be read before initView, which uses them for the title, the button and
        // the fragment bundle.
        initView();

    }

    private void initView() {
        if (batchNum != null) {
            setTitle("车次 " + batchNum);
        } else {
            setTitle("收货人订单");
        }
        // The popup passes batchNum to the next screen, so the button is only wired when there is
        // a batch number to pass.
        if (batchNum != null) {
            getRightButton().setImageResource(R.drawable.screen);
            getRightButton().setVisibility(View.VISIBLE);
            getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showListPopupWindow(v);
                }
            });
        }
        mFragment = new CTMSBatchOrderDetailListFragment();
        Bundle bundle = new Bundle();
        // Either value may be null here; the screen grouped by consignee opens this one with
        // orderNums only.
        bundle.putStringArrayList("orderNums", orderNums);
        bundle.putString("batchNum",batchNum);
        mFragment.putExtra(bundle);
        getTransaction().add(R.id.frame_layout, mFragment).commit();

    }

    private void showListPopupWindow(View anchor) {
        String operation[] = new String[]{"按收货人归类"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, operation);
        listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAnchorView(anchor);
        listPopupWindow.setAdapter(adapter);
        // A fixed width of 400 pixels, not scaled by screen density.
        listPopupWindow.setWidth(400);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the operation array, which has one entry, so only case 0 can
                // occur.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(CTMSBatchOrderDetailList2.this, CTMSBatchOrderDetailListByConsignee.class);
                        intent.putExtra("batchNum", batchNum);
                        startActivity(intent);
                        listPopupWindow.dismiss();
                        break;
                }
            }
        });
        listPopupWindow.show();
    }
}
