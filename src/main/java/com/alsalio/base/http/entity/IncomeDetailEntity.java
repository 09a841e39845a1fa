/*
 * Base row for income detail lists, where type selects a month row (0) or a money row (1); an
 * unset type reads as 0, TYPE_MONTH.
 */
package com.alsalio.base.http.entity;

public class IncomeDetailEntity {
    public int type;
    public static final int TYPE_MONTH = 0;
    public static final int TYPE_MONEY = 1;
    public String month;

}
