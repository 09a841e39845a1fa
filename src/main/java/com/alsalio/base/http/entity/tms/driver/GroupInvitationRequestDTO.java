/*
 * replyInvitation request on simpleGroupService with a Boolean result, sending a gid and whether
 * the invitation is accepted.
 */
package com.alsalio.base.http.entity.tms.driver;

import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleGroupService", clazz = Boolean.class, method = "replyInvitation")
public class GroupInvitationRequestDTO implements TMSRequest {
    public String gid;
    public boolean accept;
}
