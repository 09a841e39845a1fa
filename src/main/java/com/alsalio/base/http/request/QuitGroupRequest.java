/*
 * Sends gid to leaveGroup on api simpleGroupService, with Boolean as clazz.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleGroupService", method = "leaveGroup", clazz = Boolean.class)
public class QuitGroupRequest implements TMSRequest {

	public String gid;

}
