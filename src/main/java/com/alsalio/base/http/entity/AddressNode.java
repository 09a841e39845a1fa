/*
 * Serializable address record with contacts, up to two phones, province, city and district, an int
 * city code, the full address, a remark and GEOPosition coordinates.
 */
package com.alsalio.base.http.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AddressNode implements Serializable {
	/**
	 * Fixed at 1L so Java serialization does not derive a version from the class shape.
	 */
	public static final long serialVersionUID = 1L;
	/**
	 * 地址别名；如用户别名或公司别名等
	 */
	public String addressName;
	/**
	 * 联系人名；与联系方式组合
	 */
	public String contacts;
	/**
	 * 联系手机
	 */
	public String phone;
    /**
     * 联系手机2
     */
    public String phone2;
	/**
	 * 所属省份
	 */
	public String province;
	/**
	 * 所属城市
	 */
	public String cityName;
	/**
	 * 所属县区
	 */
	public String district;
	/**
	 * 所属城市的区域代码；用以查询天网站点和城市名
	 */
	public int cityCode;
	/**
	 * 完整地址
	 */
	public String fullAddress;
	/**
	 * 地址备注
	 */
	public String remark;
	/**
	 * 坐标
	 */
	public GEOPosition position;
}
