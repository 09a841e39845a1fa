/*
 * Carries a list of image URLs, which stays null until assigned.
 */
package com.alsalio.base.http.entity;

import java.io.Serializable;
import java.util.List;

public class OrderShipmentDTO implements Serializable {

    /**
     * 正常图片URL集合
     */
    public List<String> images;
}
