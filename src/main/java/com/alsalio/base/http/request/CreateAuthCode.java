/*
 * Sends a phone, a role type and an option to createAuthCode on api simpleAuthCodeService, with
 * Boolean as clazz.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleAuthCodeService", method = "createAuthCode", clazz = Boolean.class)
public class CreateAuthCode implements TMSRequest {
    public static final int OPTION_REGISTER = 0;//注册
    public static final int OPTION_FIND_PASSWORD = 1;//找回密码
    public static final int OPTION_LOGIN = 2;//登录
    public static final int OPTION_MODIFY_PASSWORD = 3;//修改密码

    public String phone;
    public int type;//角色
    //类型：0：注册 1：找回密码 2：登录 3：修改密码
    public int option;
}
