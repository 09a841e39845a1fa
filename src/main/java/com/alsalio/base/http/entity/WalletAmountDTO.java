/*
 * Holds three driver wallet amounts as doubles: paid, unpaid and total.
 */
package com.alsalio.base.http.entity;

import java.io.Serializable;

public class WalletAmountDTO implements Serializable {
    /*已支付*/
    public double driverPayAmount;
    /*待付款*/
    public double driverUnPayAmount;
    /*总计*/
    public double driverTotalAmount;
}
