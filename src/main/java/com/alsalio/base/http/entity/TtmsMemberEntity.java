package com.alsalio.base.http.entity;

import java.io.Serializable;

//TMS会员（网销商）信息
public class TtmsMemberEntity implements Serializable {
    public String uid;//会员ID
    public String companyName;//公司名称
    public String logo;//LOGO设置
    public int totalOrders;//总订单数目
    public double score;//综合评分
    public String shopPicture;//门店照片
    public String profile;//公司简介
    /**
     * contact is an AddressNode object, not a string; null when absent.
     */
    public AddressNode contact;//联系方式

}
