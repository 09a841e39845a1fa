/*
 * Serializable holder for page, size and order-list filters; its fields match the attribute-based
 * order search request field for field, but it is not a TMSRequest.
 */
package com.alsalio.base.http.entity.tms.driver;

import java.io.Serializable;
import java.util.List;

public class DriverOrderListRequestDTO implements Serializable {

    public int page;
    public int size;
    public String waybillNumber;
    public String orderNumber;
    public String consignee;
    public String consignor;
    public String batchNumber;
    public List<String> orderNumberList;
}
