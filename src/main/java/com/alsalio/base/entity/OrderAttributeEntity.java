/*
 * Carries two order attributes with defaults set at declaration: publishMode starts at 0 and price
 * starts at -1 until setPrice stores a value. Both setters accept any long, including publishMode
 * codes outside the listed 0 to 6.
 */
package com.alsalio.base.entity;

import java.io.Serializable;

public class OrderAttributeEntity implements Serializable{

    /**
     * 0
     表示 普通的实名制推单，默认
     1
     表示网络货运，不需要实名制，不需要校验用户信息。
     2
     表示外部渠道
     3
     表示当前渠道推过来的订单，orderTransferGid≠currentGid
     4
     表示当前渠道为当前渠道推出去的订单，orderTransferGid == currentGid
     5
     网络货运高余额推单
     6
     网络货运仓储推单的发凭证推单
     */
    private long publishMode = 0;


    /**
     * 仅网络货运高余额订单有，其他不展示
     */
    private long price = -1;

    public long getPublishMode() {
        return publishMode;
    }

    public void setPublishMode(long publishMode) {
        this.publishMode = publishMode;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }



}
