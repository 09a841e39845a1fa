/*
 * Money row subclass with day, text, time, amount and source as strings, an int createTime, an
 * order id and a flag.
 */
package com.alsalio.base.http.entity;

public class IncomeDetailMoneyEntity extends IncomeDetailEntity {
    public String day;
    public String content;
    public String time;
    public String amount;
    public String source;
    public int createTime;
    public String orderId;
    public boolean isLongHoal;
}
