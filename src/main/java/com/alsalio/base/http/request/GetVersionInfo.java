/*
 * Sends type and cid to getVersionInfo on api simpleAppconfigService, with VersionInfo as clazz.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.entity.VersionInfo;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleAppconfigService", method = "getVersionInfo", clazz = VersionInfo.class)
public class GetVersionInfo implements TMSRequest {
	/*客户端类型*/
	public String type;
	/*设备cid*/
	public String cid;

}
