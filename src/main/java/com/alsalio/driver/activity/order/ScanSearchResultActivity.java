/*
 * Shows the results of a search made from a scan, picking one of two result fragments by which
 * list the intent carried. onCreate reads "searchList" (batch entries), "listOrders" (orders) and
 * "keyword", puts the keyword in the search box, then initFragment adds one fragment into
 * content_result. Batch results win when both lists are non-empty. When neither has items, no
 * fragment is added and the result area stays empty.
 */
package com.alsalio.driver.activity.order;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;

import com.alsalio.base.http.entity.OrderInfo;
import com.alsalio.base.http.entity.tms.driver.FindDriverBatchListDTO;
import com.alsalio.base.view.activity.BaseActivityNoTitle;
import com.alsalio.driver.R;
import com.alsalio.driver.fragment.CTMSBatchOrderListScanResultFragment;

import java.io.Serializable;
import java.util.List;

/**
 * 扫描后搜索结果列表
 *
 */
public class ScanSearchResultActivity extends BaseActivityNoTitle {

    private List<FindDriverBatchListDTO> listdatas;
    private List<OrderInfo> listOrders;
    private String keyword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_scan_result);
        // Unchecked casts; either list is null when its extra is absent, and initFragment tests
        // for that.
        listdatas = (List<FindDriverBatchListDTO>) getIntent().getSerializableExtra("searchList");
        keyword = getIntent().getStringExtra("keyword");
        listOrders = (List<OrderInfo>) getIntent().getSerializableExtra("listOrders");

        initView();
        initFragment();
    }

    private void initView() {
        findViewById(R.id.actionbar_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        EditText editText = (EditText) findViewById(R.id.action_bar_et_search);
        editText.setText(keyword);
    }

    private void initFragment() {
        // The batch fragment gets its list and keyword through a setter, and a bundle carrying
        // isSearch=true.
        if (listdatas != null && listdatas.size() > 0) {
            CTMSBatchOrderListScanResultFragment ctmsBatchOrderListFragment = new CTMSBatchOrderListScanResultFragment();
            ctmsBatchOrderListFragment.setListDataAndKeyword(listdatas, keyword);

            Bundle bundle = new Bundle();
            bundle.putBoolean("isSearch", true);
            ctmsBatchOrderListFragment.putExtra(bundle);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.content_result, ctmsBatchOrderListFragment);
            ft.commit();
        } else if (listOrders != null && listOrders.size() > 0) {
            CtmsBatchOrderDetailListScanResultFragment ctmsBatchOrderListFragment = new CtmsBatchOrderDetailListScanResultFragment();
            Bundle bundle = new Bundle();
            // The cast is needed because putSerializable takes a Serializable. It holds here
            // because the list came from getSerializableExtra.
            bundle.putSerializable("orderLists", (Serializable) listOrders);
            bundle.putString("scanData", keyword);
            ctmsBatchOrderListFragment.putExtra(bundle);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.content_result, ctmsBatchOrderListFragment);
            ft.commit();
        }
    }




}
