/*
 * Asks the server for version information for this client type and company. checkVersion builds
 * one request and submits it through TMSAsynModelmpl, and the reply goes to the caller's listener
 * under requestCode.
 */
package com.alsalio.base.biz.settting;

import com.alsalio.base.biz.BaseModule;
import com.alsalio.base.http.HessianUrlManager;
import com.alsalio.base.http.okhttp.TMSAsynModelmpl;
import com.alsalio.base.http.request.GetVersionInfo;
import com.alsalio.base.utils.AccountUtil;
import com.ralretia.common.bridge.listener.IUmbraListener;

/**
 * 版本更新
 */
public class VersionModule extends BaseModule {
	private static final String TAG = "VersionModule";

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

	public void checkVersion(int requestCode, IUmbraListener listener) {
		GetVersionInfo info = new GetVersionInfo();
		// The client type is sent as its decimal string.
		info.type = "" + AccountUtil.getClientType();
		info.cid = AccountUtil.getCompanyNumber();
		new TMSAsynModelmpl(listener, HessianUrlManager.getInstance()
				.getSingleUrl()).setParameter(info).submit(requestCode);
	}
}
