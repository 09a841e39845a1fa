/*
 * getOthersGroupByUserid request on simpleGroupService, passing one userid and naming
 * DriverGroupListInfo as the result type; the field is spelled userid, not userId.
 */
package com.alsalio.base.http.entity.tms.driver;

import com.alsalio.base.http.entity.DriverGroupListInfo;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleGroupService", clazz = DriverGroupListInfo.class, method = "getOthersGroupByUserid")
public class GroupsByUseridRequestDTO implements TMSRequest {
    public String userid;
}
