/*
 * Request object for uploading a position, a direction and a driver state. Its TMSApi annotation
 * names the uploadPosition method, the simpleLbsService api and Boolean as clazz.
 */
package com.alsalio.base.http.entity;

import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(method = "uploadPosition", api = "simpleLbsService", clazz = Boolean.class)
public class UploadPositionRequestDTO implements TMSRequest {

	/**
	 * 位置信息
	 */
	public GEOPosition position;

	/**
	 * 汽车方向朝向
	 */
	public double direction;

	/**
	 * 司机状态
	 */
	public int type;

}
