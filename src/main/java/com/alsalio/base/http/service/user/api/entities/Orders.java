package com.alsalio.base.http.service.user.api.entities;

import java.io.Serializable;
import java.util.List;

public class Orders implements Serializable {
    public String uid; // 订单 Id
    public int type; // 订单类型
    public int state; // 订单状态
    public int passType; // 通行证类型
    public int carMode; // 车型
    public int size; // 数量
    public int weight; // 重量
    public long distance; // 配送里程
    public long price; // 在线支付价格
    public int payType; // 付款方式
    public List<Address> addressList; // 地址列表
    public String voiceUrl; // 录音地址
    public int tip; // 小费
    public List contactList; // 联系人列表
    public int created; // 订单创建时间戳
    public int updated;
    public String gid;
    public String note;// 备注
    public String city;
}
