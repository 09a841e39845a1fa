package com.alsalio.base.http.service.user.api.entities;

import java.io.Serializable;

public class User implements Serializable {
    public String id; // 用户 Id
    public int type; // 用户类型
    public String username; // 用户名
    public int orderTotal; // 订单总个数
    public double goodCommentP; // 好评率
    public String iconUrl; // 头像 url
    public Address address; // 用户地址
    public int created;
    public String secretKey;
    public String password;
    public String userid;
}
