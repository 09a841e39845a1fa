/*
 * Account-related server calls and the client's login lifecycle hooks. Each call method builds a
 * request object, copies its arguments and values read from AccountUtil into it, and wraps it in
 * an async model. That model is built with the caller's listener and the single URL from
 * HessianUrlManager, and is then submitted with the caller's timestamp. Results reach the caller
 * only through that listener; no method here returns them. Registration and both login paths use
 * UserAccountImpl, while every other call uses TMSAsynModelmpl. Of the lifecycle hooks, only
 * becomeLogin does any work.
 */
package com.alsalio.base.biz.user;

import com.alsalio.base.biz.BaseModule;
import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.http.HessianUrlManager;
import com.alsalio.base.http.entity.ClientInfo;
import com.alsalio.base.http.entity.tms.driver.GetDriverDetail;
import com.alsalio.base.http.entity.tms.driver.GetUserModel;
import com.alsalio.base.http.okhttp.TMSAsynModelmpl;
import com.alsalio.base.http.request.AnalysisAccessToken;
import com.alsalio.base.http.request.CreateAuthCode;
import com.alsalio.base.http.request.DriverRegister;
import com.alsalio.base.http.request.FindAllByDriver;
import com.alsalio.base.http.request.GetOSSToken;
import com.alsalio.base.http.request.GetPromoterList;
import com.alsalio.base.http.request.Login;
import com.alsalio.base.http.request.Logout;
import com.alsalio.base.http.request.ModifyIcon;
import com.alsalio.base.http.request.ModifyPasswordByUserid;
import com.alsalio.base.http.response.UserAccountImpl;
import com.alsalio.base.http.util.CryptoUtil;
import com.alsalio.base.utils.AccountUtil;
import com.alsalio.base.view.AbsApplication;
import com.alsalio.base.view.activity.BaseActivityNoTitle;
import com.ralretia.common.bridge.listener.IUmbraListener;

public class UserModule extends BaseModule {

	public String getToken() {
		return AccountUtil.getAuthToken();
	}

	@Override
	public void becomeActive() {

	}

	@Override
	public void becomeLogin() {
		// After login, only freight clients (client type 1) start a location upload through the
		// location module. Driver clients do nothing here.
		if(isFreightClient()){
			BizLayer.getInstance().getLocationMudule().upLoadLocation();
		}
	}

	@Override
	public void becomLoginOut() {
	}

	@Override
	public void becomeUnActive() {

	}

	/**
	 * Client type 1 marks a freight client, as opposed to 2 for a driver client.
	 */
	public boolean isFreightClient() {
		return AccountUtil.getClientType() == 1;
	}

	public boolean isDriverClient(){
		return AccountUtil.getClientType() == 2;
	}

	public void getAccessTockenFromServer(String accessor, int timestamp, IUmbraListener listener) {
		GetOSSToken token = new GetOSSToken();
		token.content = accessor;
		// The timestamp is not stored here; it is passed unchanged to submit.
		TMSAsynModelmpl asynModel = new TMSAsynModelmpl(listener,HessianUrlManager.getInstance().getSingleUrl());
		asynModel.setParameter(token).submit(timestamp);
	}

	public void driverRegister(String userId, String authcode, String password, int timestamp, IUmbraListener listener) {
		DriverRegister driverRegister = new DriverRegister();
		driverRegister.userid = userId;
		driverRegister.authCode = authcode;
		driverRegister.type = AccountUtil.getClientType();
		// Registration and password reset send the password Base64-encoded, while passLogin sends
		// an MD5 digest. Each request carries its own encoding.
		driverRegister.password = CryptoUtil.encodeBase64(password);
		driverRegister.clientInfo = getClientInfo();
		// Registration goes through UserAccountImpl, the same model both login methods use, rather
		// than TMSAsynModelmpl.
		UserAccountImpl userAccount = new UserAccountImpl(
				listener, HessianUrlManager.getInstance().getSingleUrl());
		userAccount.setParameter(driverRegister).submit(timestamp);
	}

	public void findPassword(String userId, String authcode, String password, int timestamp, IUmbraListener listener) {
		ModifyPasswordByUserid modifyPasswordByUserid = new ModifyPasswordByUserid();
		modifyPasswordByUserid.userid = userId;
		modifyPasswordByUserid.authCode = authcode;
		modifyPasswordByUserid.type = AccountUtil.getClientType();
		modifyPasswordByUserid.password = CryptoUtil.encodeBase64(password);
		TMSAsynModelmpl asynModel = new TMSAsynModelmpl(listener,HessianUrlManager.getInstance().getSingleUrl());
		asynModel.setParameter(modifyPasswordByUserid).submit(timestamp);
	}

	public void modifyIcon(String imageUrl,int timestamp, IUmbraListener listener) {
		ModifyIcon modifyIcon = new ModifyIcon();
		modifyIcon.iconUrl = imageUrl;
		TMSAsynModelmpl asynModel = new TMSAsynModelmpl(listener,HessianUrlManager.getInstance().getSingleUrl());
		asynModel.setParameter(modifyIcon).submit(timestamp);
	}

	/**
	 * The listener comes before the timestamp in this signature, unlike most methods here. The
	 * userid argument fills the phone field, the type argument fills option, and the request's own
	 * type field always gets the client type.
	 */
	public void getAuthCode(int type, String userid, IUmbraListener<Object> listener, int timestamp) {
		CreateAuthCode createAuthCode = new CreateAuthCode();
		createAuthCode.phone = userid;
		createAuthCode.option = type;
		createAuthCode.type = AccountUtil.getClientType();
		TMSAsynModelmpl asynModel = new TMSAsynModelmpl(listener,HessianUrlManager.getInstance().getSingleUrl());
		asynModel.setParameter(createAuthCode).submit(timestamp);
	}

	/**
	 * Builds the device description attached to registration and to both logins. deviceType is
	 * fixed at 1, and sdkVersion is the API level turned into text, so an SDK_INT of 30 becomes
	 * "30".
	 */
	public ClientInfo getClientInfo(){
		ClientInfo clientInfo = new ClientInfo();
		clientInfo.deviceType = 1;
		clientInfo.deviceID = AccountUtil.getDeviceId();
		clientInfo.vender = android.os.Build.MANUFACTURER;
		clientInfo.model = android.os.Build.MODEL;
		clientInfo.appVersion = AbsApplication.app.getVersionName();
		clientInfo.osVersion = android.os.Build.VERSION.RELEASE;
		clientInfo.sdkVersion = android.os.Build.VERSION.SDK_INT +"";
		return clientInfo;
	}

	/**
	 * Password login hashes the password with MD5 and sets loginMode 1. Role is fixed at 2 for
	 * both login modes.
	 */
	public void passLogin(String userName, String password, IUmbraListener<Object> listener, int timestamp) {
		Login login = new Login();
		login.userid = userName;
		login.password = CryptoUtil.encodeMD5(password);
		login.role = 2;
		login.clientInfo = getClientInfo();
		login.loginMode = 1;
		UserAccountImpl userAccount = new UserAccountImpl(listener,HessianUrlManager.getInstance().getSingleUrl());
		userAccount.setParameter(login).submit(timestamp);
	}

	/**
	 * Code login sends the verification code and no password, and sets loginMode 2 so the two
	 * login forms can be told apart.
	 */
	public void codeLogin(String userName,String authCode,IUmbraListener<Object> listener, int timestamp){
		Login login = new Login();
		login.userid = userName;
		login.authCode = authCode;
		login.role = 2;
		login.clientInfo = getClientInfo();
		login.loginMode = 2;
		UserAccountImpl userAccount = new UserAccountImpl(listener,HessianUrlManager.getInstance().getSingleUrl());
		userAccount.setParameter(login).submit(timestamp);
	}

	public void analysisAccessToken(int timestamp, IUmbraListener<Object> listener) {
		AnalysisAccessToken analysis = new AnalysisAccessToken();
		String url = HessianUrlManager.getInstance().getSingleUrl();
		TMSAsynModelmpl asynModel = new TMSAsynModelmpl(listener, url);
		asynModel.setParameter(analysis).submit(timestamp);
	}

	/**
	 * The activity is passed directly to the async model as its listener, and getcoId becomes the
	 * request's userId.
	 */
	public void getDriverDetail(String getcoId, int timestamp, BaseActivityNoTitle mActivity) {
		GetDriverDetail getDriverDetail = new GetDriverDetail();
		getDriverDetail.userId = getcoId;
		String url = HessianUrlManager.getInstance().getSingleUrl();
		TMSAsynModelmpl asynModel = new TMSAsynModelmpl(mActivity, url);
		asynModel.setParameter(getDriverDetail).submit(timestamp);
	}

	public void getUserModel(int timestamp, IUmbraListener mActivity) {
		GetUserModel getUserModel = new GetUserModel();
		TMSAsynModelmpl asynModel = new TMSAsynModelmpl(mActivity, HessianUrlManager.getInstance().getSingleUrl());
		asynModel.setParameter(getUserModel).submit(timestamp);
	}

	/**
	 * City code, page and page size are sent exactly as given; no paging defaults or bounds are
	 * applied here.
	 */
	public void getPromoterList(int cityCode, int page, int size, int timestamp, IUmbraListener mActivity) {
		GetPromoterList getPromoterList = new GetPromoterList();
		getPromoterList.cityCode = cityCode;
		getPromoterList.page = page;
		getPromoterList.size = size;
		TMSAsynModelmpl asynModel = new TMSAsynModelmpl(mActivity, HessianUrlManager.getInstance().getSingleUrl());
		asynModel.setParameter(getPromoterList).submit(timestamp);
	}

	public void userLogout(int timestamp, IUmbraListener mActivity) {
		Logout logout = new Logout();
		TMSAsynModelmpl asynModel = new TMSAsynModelmpl(mActivity,HessianUrlManager.getInstance().getSingleUrl());
		asynModel.setParameter(logout).submit(timestamp);
	}
	public void findAllByDriver(int timestamp, IUmbraListener mActivity) {
		FindAllByDriver findAllByDriver = new FindAllByDriver();
		TMSAsynModelmpl asynModel = new TMSAsynModelmpl(mActivity,
				HessianUrlManager.getInstance().getSingleUrl());
		asynModel.setParameter(findAllByDriver).submit(timestamp);
	}
}
