/*
 * Serializable insurance policy bean holding premium, coverage amount, image URL, policy number
 * and the insured person's name and phone, read and written through plain getters and setters.
 */
package com.alsalio.base.http.service.order.bean;

import java.io.Serializable;

public class InsureInfo implements Serializable{
    private int premium;//保费
    private long coverage;//保额
    private String imageUrl;//图片
    private String insureNumber;//保单号
    private String userName;//名字
    private String phoneNumber;//手机号

    public int getPremium() {
        // Negative premiums read back as 0: a stored -5 gives 0 while 30 stays 30; the field
        // itself keeps the raw value.
        return Math.max(0, premium);
    }

    /**
     * No range check on write; the clamp to zero happens only when getPremium reads the value.
     */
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
