package com.alsalio.base.http.entity;

import java.io.Serializable;

/**
 * 司机端群组信息
 */
@SuppressWarnings("serial")
public class DriverGroupDTO implements Serializable {
    /**群组ID*/
    public String groupId;
    /**群组名字*/
    public String groupName;
    /**群组类型：通过去尾操作获取: 0001-企运专用，0002-个人运营, 0003-个人运营专用,0004-企运运营，以此类推...*/
    public int type;
    /**群组分成比例(个人运营专用此项均为0)*/
    public double divide;
    /**群组人员数量*/
    public int num;
    /**对当前群组的操作用户ID*/
    public String userid;
    /**对当前群组的操作用户名*/
    public String username;
}
