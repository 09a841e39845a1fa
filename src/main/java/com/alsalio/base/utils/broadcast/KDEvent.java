package com.alsalio.base.utils.broadcast;

/**
 * EventBus 事件基类，订阅者按 getState 区分事件。
 */
public abstract class KDEvent {

    public abstract int getState();
}
