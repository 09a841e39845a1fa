/*
 * A generic callback that receives one message of type T; KDMessageHandler fixes T to KDMessage.
 */
package com.alsalio.base.utils.broadcast;

/**
 * 消息处理器
 */
public interface MessageHandler<T> {

    void handel(T message);
}
