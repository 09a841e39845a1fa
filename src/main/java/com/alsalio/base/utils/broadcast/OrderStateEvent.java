/*
 * An event that carries an order id and a state number. getState returns the state so subscribers
 * can tell events apart; the state defaults to 0 and the id to null.
 */
package com.alsalio.base.utils.broadcast;

/**
 * 订单状态事件：getState 返回 setEventOrderState 设置的状态。
 */
public class OrderStateEvent extends KDEvent {

    private int eventOrderState;
    private String orderid;

    public void setEventOrderState(int eventOrderState) {
        this.eventOrderState = eventOrderState;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    @Override
    public int getState() {
        return eventOrderState;
    }
}
