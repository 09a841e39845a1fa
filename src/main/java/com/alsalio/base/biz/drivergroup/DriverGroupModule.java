/*
 * Sends driver-group requests: quitting a group, fetching one group's details, listing groups by
 * type and listing virtual groups. Each method fills a request object and wraps it in a
 * TMSAsynModelmpl bound to the caller's listener and the single URL from HessianUrlManager. It
 * then submits the request with the caller's request code and returns before any reply arrives.
 * The lifecycle hooks are empty, so broadcasts from BizLayer do nothing here.
 */
package com.alsalio.base.biz.drivergroup;

import com.alsalio.base.biz.BaseModule;
import com.alsalio.base.http.HessianUrlManager;
import com.alsalio.base.http.entity.tms.driver.GroupDetailRequestDTO;
import com.alsalio.base.http.okhttp.TMSAsynModelmpl;
import com.alsalio.base.http.request.GetVirtualGroupList;
import com.alsalio.base.http.request.GroupListRequest;
import com.alsalio.base.http.request.QuitGroupRequest;
import com.alsalio.base.view.activity.BaseActivityNoTitle;
import com.ralretia.common.bridge.listener.IUmbraListener;

public class DriverGroupModule extends BaseModule {
	@Override
	public void becomeActive() {

	}

	@Override
	public void becomeUnActive() {

	}

	@Override
	public void becomeLogin() {

	}

	@Override
	public void becomLoginOut() {

	}

	/**
	 * 申请退出车队
	 * @param gid
	 * @param requestCode
	 * @param iUmbraListener
     */
	public void quitGroup(String gid, int requestCode, BaseActivityNoTitle iUmbraListener){
		// The listener here must be a BaseActivityNoTitle, unlike the other methods, which accept
		// any IUmbraListener.
		QuitGroupRequest request = new QuitGroupRequest();
		request.gid = gid;

		TMSAsynModelmpl model = new TMSAsynModelmpl(iUmbraListener, HessianUrlManager.getInstance().getSingleUrl());
		model.setParameter(request).submit(requestCode);
	}

	/**
	 * 获取车队详情
	 * @param iUmbraListener
	 * @param requsetCode
	 * @param gid
     */
	public void getDriverGroupDetail(IUmbraListener iUmbraListener, int requsetCode, String gid){
		GroupDetailRequestDTO request = new GroupDetailRequestDTO();
		request.gid = gid;

		TMSAsynModelmpl model = new TMSAsynModelmpl(iUmbraListener, HessianUrlManager.getInstance().getSingleUrl());
		model.setParameter(request).submit(requsetCode);
	}

	/**
	 * 获取所有的车队列表
	 * @param type
	 * @param requestCode
     */
	public void getAllDriverGroupList(int type, int requestCode, IUmbraListener iUmbraListener){
		// type is forwarded as given; no range is checked here.
		GroupListRequest request = new GroupListRequest();
		request.type = type;

		TMSAsynModelmpl model = new TMSAsynModelmpl(iUmbraListener, HessianUrlManager.getInstance().getSingleUrl());
		model.setParameter(request).submit(requestCode);
	}

	/**
	 * 获取虚拟车队
	 * @param requestCode
	 * @param iUmbraListener
     */
	public void getVirtualGroupList(int requestCode, IUmbraListener iUmbraListener){
		// No fields are set on this request before it is submitted.
		GetVirtualGroupList request = new GetVirtualGroupList();
		TMSAsynModelmpl model = new TMSAsynModelmpl(iUmbraListener, HessianUrlManager.getInstance().getSingleUrl());

		model.setParameter(request).submit(requestCode);
	}
}
