/*
 * Holds one group's id, name, icon, type, a count, a divide value and a username as public fields.
 */
package com.alsalio.base.http.entity;

import java.io.Serializable;

public class TeamGroupEntity implements Serializable {

    public int created;
    public double divide;
    public int num;
    public String icon;
    public int type;
    public String groupId;
    public String groupName;
    public String username;

}
