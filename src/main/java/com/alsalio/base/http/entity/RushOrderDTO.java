package com.alsalio.base.http.entity;

import java.io.Serializable;

/**
 * @Description: 重新选择司机的返回
 */
public class RushOrderDTO implements Serializable {

    /**
     * 多少秒之后开抢
     */
    public int sec;
}
