package com.alsalio.base.utils.broadcast;

/**
 * 推送消息处理器，按 KDMessage.name 注册到 MessageCenter。
 */
public interface KDMessageHandler extends MessageHandler<KDMessage> {
}
