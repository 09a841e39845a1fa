/*
 * Serializable longitude and latitude pair, used as an address-book upload position.
 */
package com.alsalio.base.http.request;

import java.io.Serializable;

public class UploadABDTO implements Serializable {

    public double lng;
    public double lat;
}
