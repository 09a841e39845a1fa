package com.alsalio.base.http.entity;

import java.io.Serializable;

/**
 * 客户端设备基本信息
 */
@SuppressWarnings("serial")
public class ClientInfo implements Serializable {

	/**设备ID*/
	public String deviceID;
	/**设备类型*/
	public int deviceType;
	/**App版本*/
	public String appVersion;
	/**设备型号*/
	public String model;
	/**操作系统版本*/
	public String osVersion;
	/**SDK版本*/
	public String sdkVersion;
	/**发布渠道*/
	public String publishChannel;
	/**设备厂商*/
	public String vender;
    /**ios设备唯一标识*/
    public String iosToken;
}
