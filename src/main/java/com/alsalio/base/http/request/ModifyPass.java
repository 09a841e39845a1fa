/*
 * Sends password and newPassword to modifyPassword on api simpleAccountService, with Boolean as
 * clazz.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleAccountService", method = "modifyPassword", clazz = Boolean.class)
public class ModifyPass implements TMSRequest {
	public String password;
	public String newPassword;
}
