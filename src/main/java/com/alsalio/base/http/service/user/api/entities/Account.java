package com.alsalio.base.http.service.user.api.entities;

import java.io.Serializable;

public class Account implements Serializable {
    public String token; // 密钥，用于身份认证
    public long ttl; // token 的存活时间
    public User user; // 用户信息
    public Driver driver; // 司机信息
    public long deadline; //token过期时间
    public int isRegister; // 是否注册
    public int hasPassword;
}
