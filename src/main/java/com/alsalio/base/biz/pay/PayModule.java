/*
 * Payment queries for the driver: each public method fills one request object and submits it
 * through TMSAsynModelmpl to the single service URL from HessianUrlManager. The reply goes to the
 * caller's listener and is tagged with requestCode, and nothing is cached here. The four lifecycle
 * hooks are empty, so the module holds no state between calls.
 */
package com.alsalio.base.biz.pay;

import com.alsalio.base.biz.BaseModule;
import com.alsalio.base.http.HessianUrlManager;
import com.alsalio.base.http.okhttp.TMSAsynModelmpl;
import com.alsalio.base.http.request.FindDriverAmountList;
import com.alsalio.base.http.request.FindDriverAmountTotal;
import com.alsalio.base.http.request.FindOrderPackSettlementAmountForDriver;
import com.alsalio.base.http.request.FindOrderPackSettlementList;
import com.ralretia.common.bridge.listener.IUmbraListener;

/**
 * 支付模块类
 */
public class PayModule extends BaseModule {

	@Override
	public void becomeActive() {

	}

	@Override
	public void becomeUnActive() {

	}

	@Override
	public void becomLoginOut() {

	}

	@Override
	public void becomeLogin() {

	}

	/**
	 * 查询司机金额总计
	 *
	 * @param requestCode
	 * @param listener
	 */
	public void findDriverAmountTotal(int requestCode, IUmbraListener listener) {
		// Carries no fields, so the request identifies nothing beyond its type.
		final FindDriverAmountTotal para = new FindDriverAmountTotal();
		new TMSAsynModelmpl(listener, HessianUrlManager.getInstance()
				.getSingleUrl()).setParameter(para).submit(requestCode);
	}

	/**
	 * 查询司机金额列表
	 *
	 * @param page
	 * @param size
	 * @param requestCode
	 * @param listener
	 */
	public void findDriverAmountList(int page, int size, int requestCode,
									 IUmbraListener listener) {
		// page and size are copied unchanged, with no check for zero or negative values.
		final FindDriverAmountList para = new FindDriverAmountList();
		para.page = page;
		para.size = size;
		new TMSAsynModelmpl(listener, HessianUrlManager.getInstance()
				.getSingleUrl()).setParameter(para).submit(requestCode);
	}

	/**
	 * @param page
	 * @param size
	 * @param deliveryStartTime
	 * @param deliveryEndTime
	 * @param requestCode
	 * @param listener
	 */
	public void findOrderPackSettlementList(int page, int size, int deliveryStartTime, int deliveryEndTime, int requestCode, IUmbraListener listener) {
		// Leaves isPay at whatever FindOrderPackSettlementList sets by default; use the overload
		// below to filter on it.
		FindOrderPackSettlementList par = new FindOrderPackSettlementList();
		par.page = page;
		par.size = size;
		par.deliveryStartTime = deliveryStartTime;
		par.deliveryEndTime = deliveryEndTime;
		new TMSAsynModelmpl(listener, HessianUrlManager.getInstance()
				.getSingleUrl()).setParameter(par).submit(requestCode);
	}

	/**
	 * @param page
	 * @param size
	 * @param deliveryStartTime
	 * @param deliveryEndTime
	 * @param isPay
	 * @param requestCode
	 * @param listener
	 */
	public void findOrderPackSettlementList(int page, int size, int deliveryStartTime, int deliveryEndTime, int isPay, int requestCode, IUmbraListener listener) {
		// Same as the overload above, but also sets the isPay filter.
		FindOrderPackSettlementList par = new FindOrderPackSettlementList();
		par.page = page;
		par.size = size;
		par.deliveryStartTime = deliveryStartTime;
		par.deliveryEndTime = deliveryEndTime;
		par.isPay = isPay;
		new TMSAsynModelmpl(listener, HessianUrlManager.getInstance()
				.getSingleUrl()).setParameter(par).submit(requestCode);
	}

	public void findOrderPackSettlementAmountForDriver(int deliveryStartTime
			, int deliveryEndTime, int requestCode, IUmbraListener listener) {
		// Asks for one total over the delivery time range instead of a paged list.
		FindOrderPackSettlementAmountForDriver par = new FindOrderPackSettlementAmountForDriver();
		par.deliveryStartTime = deliveryStartTime;
		par.deliveryEndTime = deliveryEndTime;
		new TMSAsynModelmpl(listener, HessianUrlManager.getInstance()
				.getSingleUrl()).setParameter(par).submit(requestCode);
	}
}
