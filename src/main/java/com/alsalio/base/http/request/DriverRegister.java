/*
 * Register request on api simpleAccountService carrying type, user id, password, auth code and
 * client info, with LoginDTO as clazz.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.entity.ClientInfo;
import com.alsalio.base.http.entity.LoginDTO;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleAccountService", method = "register", clazz = LoginDTO.class)
public class DriverRegister implements TMSRequest {
    public int type;
    public String userid;
    public String password;
    public String authCode;
    public ClientInfo clientInfo;
}
