package com.alsalio.base.entity;

import java.io.Serializable;
import java.util.List;

public class AbnormalDetailEntity implements Serializable {

    public String orderId; //运单id

    public String type;//异常名称

    public String orderNumber; //运单号码

    public String info;//异常描述

    public String operator;//订单creator

    public String username; //订单creator名称

    public List<String> imageUrls;//上传的图片，如果有，则返回

    public Integer created; //订单创建时间

    public Integer source; //来源

    public String disposeOperator;//处理user id

    public String disposerName; //处理者name

    public String dispose; //处理异常的描述

    public String number; // 异常编号

    public String uid;

    public String profile;

    public Boolean finished; // 异常是否完成

    public Integer updated; //订单更新时间

}
