/*
 * Login request on api simpleAccountService carrying loginMode, role, user id, password, auth code
 * and client info, with LoginDTO as clazz.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.entity.ClientInfo;
import com.alsalio.base.http.entity.LoginDTO;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

/**
 * 登录
 */
@TMSApi(api = "simpleAccountService", method = "login", clazz = LoginDTO.class)
public class Login implements TMSRequest {
	public int loginMode;
	public int role;
	public String userid;
	public String password;
	public String authCode;
	public ClientInfo clientInfo;
}
