/*
 * updateDriverGroup request on simpleGroupService with a Boolean result; it has the name and
 * divide fields of the create request, plus the gid.
 */
package com.alsalio.base.http.entity.tms.driver;

import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleGroupService", clazz = Boolean.class, method = "updateDriverGroup")
public class GroupUpdateRequestDTO implements TMSRequest {

    public String name;
    public double divide;
    public String gid;
}
