/*
 * getGroupDetail request on simpleGroupService that passes one gid and names TeamGroupEntity as
 * the result type.
 */
package com.alsalio.base.http.entity.tms.driver;

import com.alsalio.base.http.entity.TeamGroupEntity;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleGroupService", clazz = TeamGroupEntity.class, method = "getGroupDetail")
public class GroupDetailRequestDTO implements TMSRequest {
    public String gid;
}
