package com.alsalio.base.http.entity.tms.driver;

/**
 * One named entry in a customPrices list; price defaults to 0.0.
 */
public class CustomPricesDTO {

    public String name;

    public double price;
}
