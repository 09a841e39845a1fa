/*
 * Request with no parameters for getVirtualGroupList on api simpleGroupService, with
 * TeamInfoEntity as clazz and items api.list.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.entity.TeamInfoEntity;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleGroupService", method = "getVirtualGroupList", clazz = TeamInfoEntity.class, items = "api.list")
public class GetVirtualGroupList implements TMSRequest {

}
