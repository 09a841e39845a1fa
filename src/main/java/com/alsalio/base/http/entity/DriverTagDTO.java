/*
 * Serializable driver tag holding a string id, a name, an icon address and info text.
 */
package com.alsalio.base.http.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class DriverTagDTO implements Serializable {
    /**标签ID*/
    public String uid;
    /**标签名称*/
    public String name;
    /**标签图标地址*/
    public String icon;
    /**标签信息*/
    public String info;

}
