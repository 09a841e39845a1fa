/*
 * Group membership entry holding a group id and name plus an int state, from which hasAdded() is
 * derived.
 */
package com.alsalio.base.http.entity;

public class DriverGroupItemEntity {
    /**群组ID*/
    public String groupId;
    /**群组名字*/
    public String groupName;
    /**对当前群组的操作代码:0-未添加，1-未审核，2-已同意*/
    public int state;
    
    /**通过state判断是否已加入，0为未添加*/
    public boolean hasAdded(){
        // Any non-zero state counts as added: 1 and 2 both give true, and only 0 gives false.
        return state != 0;
    }
    
}
