/*
 * Holds two display strings and an int soureType, with three int codes 1 to 3 declared beside it.
 */
package com.alsalio.base.http.entity;

public class  BaseInterCityLineEntity {
    public String topText;
    public String bottomText;
    public int soureType;

    public static final int SPLINE = 1;
    public static final int YELLOW = 2;
    public static final int KHY = 3;
}
