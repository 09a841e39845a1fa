/*
 * Month row subclass that adds only a title string.
 */
package com.alsalio.base.http.entity;

public class IncomeDetailMonthEntity extends IncomeDetailEntity{
    public String title;
}
