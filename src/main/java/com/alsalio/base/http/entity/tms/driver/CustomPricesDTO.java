/*
 * Serializable name and price pair, listed in batch records as customPrices.
 */
package com.alsalio.base.http.entity.tms.driver;

import java.io.Serializable;

public class CustomPricesDTO implements Serializable {

    public String name;

    public double price;
}
