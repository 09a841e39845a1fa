/*
 * Sends type, userid, password and authCode to modifyPasswordByUserid on api simpleAccountService,
 * with Boolean as clazz.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleAccountService", method = "modifyPasswordByUserid", clazz = Boolean.class)
public class ModifyPasswordByUserid implements TMSRequest {
	public int type;
	public String userid;
	public String password;
	public String authCode;
}
