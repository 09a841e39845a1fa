/*
 * Serializable order detail with the base order info, the cargoes as a single String, and lists of
 * shipments, logs, verifications, verified address ids and custom prices.
 */
package com.alsalio.base.http.entity;

import com.alsalio.base.http.entity.tms.driver.CustomPricesDTO;

import java.io.Serializable;
import java.util.List;

/**
 * 运单详情 DTO
 */
@SuppressWarnings("serial")
public class OrderDetailDTO implements Serializable {

	/**
	 * 运单基本信息
	 */
	public OrderInfo orderInfo;
	/**
	 * 货物信息
	 */
	public String cargoes;
	/**
	 *  已生成调度单的运单列表,没有时非必要字段
	 */
	public List<OrderShipmentDTO> shipmentList;
	/**
	 * 日志跟踪列表
	 */
	public List<OrderLogDTO> logList;
	/**
	 * 身份查验信息
	 */
	public List<OrderVerifyDTO> verifyList;
	/**
	 * The ids are boxed Integers, so the list can hold nulls, and unboxing one throws
	 * NullPointerException.
	 */
	public List<Integer> verifiedAddressIdList;
    /**
     * 价格列表
     */
    public List<CustomPricesDTO> customPrices;
}
