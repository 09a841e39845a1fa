/*
 * createDriverGroup request on simpleGroupService with a Boolean result, carrying a group name and
 * a double divide value.
 */
package com.alsalio.base.http.entity.tms.driver;

import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleGroupService", clazz = Boolean.class, method = "createDriverGroup")
public class GroupCreateRequestDTO implements TMSRequest {

    public String name;
    public double divide;
}
