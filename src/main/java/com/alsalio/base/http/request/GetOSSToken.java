/*
 * Sends content to getOSSToken on api simpleAppconfigService, with String as clazz.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleAppconfigService",method = "getOSSToken",clazz = String.class)
public class GetOSSToken implements TMSRequest {
    public String content;
}
