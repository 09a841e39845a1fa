/*
 * Sends iconUrl to modifyIcon on api simpleAccountService, with Boolean as clazz.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleAccountService", method = "modifyIcon", clazz = Boolean.class)
public class ModifyIcon implements TMSRequest {
	public String iconUrl;
}
