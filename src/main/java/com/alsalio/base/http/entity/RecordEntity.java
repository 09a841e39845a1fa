/*
 * Tracks one order's recording by linking a network address, a local path and a download state.
 * The fields are private and reached only through getters and setters, each of which stores or
 * returns its value unchanged. A new instance starts with downloadState 0 and null strings.
 */
package com.alsalio.base.http.entity;

import java.io.Serializable;

public class RecordEntity implements Serializable {
    private  String orderid;
    private  int length;
    private  int downloadState;//本地下载状态 0:未开始, 1:正在下载, 2:下载失败, 3:下载完成
    private  String netUrl; //网络录音地址
    private  String locationUrl;//本地录音地址
    private String orderNumber;//订单编号

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getDownloadState() {
        return downloadState;
    }

    /**
     * Accepts any int, since nothing here keeps the value within the four codes listed on the
     * field.
     */
    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public String getNetUrl() {
        return netUrl;
    }

    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }

    public String getLocationUrl() {
        return locationUrl;
    }

    public void setLocationUrl(String locationUrl) {
        this.locationUrl = locationUrl;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
