/*
 * Sends a type value to getGroupInfoList on api simpleGroupService, with TeamGroupEntity as clazz
 * and items api.list.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.entity.TeamGroupEntity;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleGroupService", method = "getGroupInfoList", clazz = TeamGroupEntity.class, items = "api.list")
public class GroupListRequest implements TMSRequest {
	public int type;
}
