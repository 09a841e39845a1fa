/*
 * Request with no parameters for logout on api simpleAccountService, with Boolean as clazz.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleAccountService", method = "logout", clazz = Boolean.class)
public class Logout implements TMSRequest {

}
