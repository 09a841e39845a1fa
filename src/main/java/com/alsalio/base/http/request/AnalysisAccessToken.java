/*
 * Request with no parameters for api simpleAccountService, method analysisAccessToken, with
 * Boolean as clazz.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleAccountService", method = "analysisAccessToken", clazz = Boolean.class)
public class AnalysisAccessToken implements TMSRequest {

}
