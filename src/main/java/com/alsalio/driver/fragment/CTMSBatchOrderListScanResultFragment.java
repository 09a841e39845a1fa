/*
 * Shows scan results handed in before the view exists; the keyword stored here also makes later
 * refreshes run a search.
 */
package com.alsalio.driver.fragment;

import com.alsalio.base.http.entity.tms.driver.FindDriverBatchListDTO;

import java.util.List;

public class CTMSBatchOrderListScanResultFragment extends CTMSBatchOrderListFragment {

    public void setListDataAndKeyword(List<FindDriverBatchListDTO> listScanResultdatas, String searchKeyword) {
        this.searchKeyword = searchKeyword;
        this.listScanResultdatas = listScanResultdatas;
    }
}
