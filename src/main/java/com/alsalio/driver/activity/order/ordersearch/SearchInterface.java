/*
 * Callback from the suggestion list to its host, giving the tapped row's position.
 */
package com.alsalio.driver.activity.order.ordersearch;

/**
 * 搜索回调接口
 */

public interface SearchInterface {

    public void onSearchClick(int position);

}
