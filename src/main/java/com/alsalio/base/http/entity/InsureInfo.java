/*
 * Serializable insurance record for an order with the premium as an int, coverage as a long, an
 * image URL and a policy number. Its getters and setters store and return the values unchecked.
 */
package com.alsalio.base.http.entity;

import java.io.Serializable;

public class InsureInfo implements Serializable {
    private String orderid; //orderid
    private int premium; //保险费用
    /**
     * coverage is a long while premium is an int, so coverage can exceed 2147483647 but premium
     * cannot.
     */
    private long coverage; //保险金
    private String imageUrl; //保险的照片
    private String insureNumber;  //保险编号

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public int getPremium() {
        return premium;
    }

    public void setPremium(int premium) {
        this.premium = premium;
    }

    public long getCoverage() {
        return coverage;
    }

    public void setCoverage(long coverage) {
        this.coverage = coverage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getInsureNumber() {
        return insureNumber;
    }

    public void setInsureNumber(String insureNumber) {
        this.insureNumber = insureNumber;
    }
}
