/*
 * Paged getUserModel request on simpleUserService with an Account result type; its only fields are
 * size and page.
 */
package com.alsalio.base.http.entity.tms.driver;

import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;
import com.alsalio.base.http.service.user.api.entities.Account;

@TMSApi(api = "simpleUserService", clazz = Account.class, method = "getUserModel")
public class GetUserModel implements TMSRequest {
    public int size;
    public int page;
}
