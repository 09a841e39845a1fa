/*
 * Queues raw message strings and dispatches them on a background thread to handlers registered by
 * name. receiveMessage puts each string on an unbounded queue; the consumer thread started by the
 * constructor takes it, converts it with KDMessage.toJson and setBody, and passes it to the
 * handler whose key equals message.name. The handler map is static and every access locks on the
 * map itself. Each constructor call starts another consumer thread, so callers that use
 * getInstance share one.
 */
package com.alsalio.base.view;

import android.util.Log;

import com.alsalio.base.utils.LogManager;
import com.alsalio.base.utils.broadcast.KDMessage;
import com.alsalio.base.utils.broadcast.KDMessageHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MessageCenter {
    public static interface OnCompleteListener {
        /**
         * 处理单位消息完成
         */
        public void onCompleted(KDMessage message);
    }

    private OnCompleteListener onCompleteListener;

    private BlockingQueue<String> cacheMessageQueue = new LinkedBlockingQueue<>();

    /**
     * Static, so all instances share one key-to-handler table; the constructor creates it on first
     * use.
     */
    private static Map<String, KDMessageHandler> cacheHandleMap;


    public MessageCenter() {
        if (cacheHandleMap == null) {
            cacheHandleMap = new HashMap<>();
        }
        startConsume();
    }

    private static final String TAG = "MessageCenter";

    private static MessageCenter singleInstance;

    public static synchronized MessageCenter getInstance() {
        if (singleInstance == null) {
            singleInstance = new MessageCenter();
        }
        return singleInstance;
    }

    /**
     * The first handler registered for a key wins; a later registration under the same key is
     * ignored, not replaced.
     */
    public void registerHandler(String key, KDMessageHandler handler) {
        synchronized (cacheHandleMap) {
            if (!cacheHandleMap.containsKey(key)) {
                cacheHandleMap.put(key, handler);
            }
        }
        Log.e(TAG, "registerHandler.size:registerHandler" + cacheHandleMap.size());
    }

    public void unregister(String key) {
        synchronized (cacheHandleMap) {
            if (cacheHandleMap.containsKey(key)) {
                cacheHandleMap.remove(key);
            }
        }
        Log.e(TAG, "registerHandler.size:unregister" + cacheHandleMap.size());
    }

    public boolean isEmptyCacheHandleMap() {
        synchronized (cacheHandleMap) {
            return cacheHandleMap.size() == 0;
        }
    }

    public boolean hasHander(String keys) {
        synchronized (cacheHandleMap) {
            return cacheHandleMap.containsKey(keys);
        }
    }

    public void unregisterAll() {
        synchronized (cacheHandleMap) {
            cacheHandleMap.clear();
        }
        Log.e(TAG, "unregisterAll" + cacheHandleMap.size());
    }


    public void receiveMessage(String message) {
        try {
            // The queue is unbounded, so put never waits for space; if the thread is interrupted
            // the message is logged and dropped.
            cacheMessageQueue.put(message);
        } catch (InterruptedException e) {
            LogManager.getInstance().printErrorDetail(TAG, e);
        }
    }

    /**
     * 数据转换线程
     */
    private void startConsume() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Loops forever; a message that fails to parse or dispatch is logged and skipped,
                // and the thread moves on to the next one.
                while (true) {
                    try {
                        KDMessage message = KDMessage.toJson(cacheMessageQueue.take());
                        message.setBody();
                        MessageCenter.getInstance().dispatchMessage(message.name, message);
                    } catch (Exception e) {
                        LogManager.getInstance().printError(TAG, "数据转换异常");
                        LogManager.getInstance().printErrorDetail(TAG, e);
                    }
                }
            }
        }).start();
    }


    /**
     * 消息分发
     */
    public void dispatchMessage(String handlerName, KDMessage message) {

        // The handler runs on the consumer thread while the map lock is held, so register and
        // unregister calls from other threads wait until it returns; a name with no handler is
        // dropped silently.
        synchronized (cacheHandleMap) {
            if (cacheHandleMap.containsKey(handlerName)) {
                KDMessageHandler handler = cacheHandleMap.get(handlerName);
                handler.handel(message);
            }
        }
    }


}
