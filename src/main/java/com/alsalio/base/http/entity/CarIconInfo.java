package com.alsalio.base.http.entity;

import java.io.Serializable;

/**
 * 车型用到的icon
 */
public class CarIconInfo implements Serializable {
}
