/*
 * Holds a username string and the driver's group entries; group stays null until assigned.
 */
package com.alsalio.base.http.entity;

import java.util.List;

public class DriverGroupListInfo {
    /**
     * 所选车辆的车牌信息
     */
    public String username;
    public List<DriverGroupItemEntity> group;
}
