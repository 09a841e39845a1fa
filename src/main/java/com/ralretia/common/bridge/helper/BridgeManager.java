/*
 * Static, uninstantiable helpers that pass task ids to the thread pool manager for removal.
 */
package com.ralretia.common.bridge.helper;

import com.ralretia.common.bridge.pool.UmbraTPoolManager;

import java.util.List;

/**
 * 管理被观察者的资源
 */
public class BridgeManager
{
    private BridgeManager()
    {
    }

    /**
     * 移除被观察者
     */
    public static void cancel(String observableTaskId)
    {
        UmbraTPoolManager.remove(observableTaskId);
    }

    /**
     * 移除被观察者
     */
    public static synchronized void cancel(List<String> observableTaskIds)
    {
        // The lock covers the whole loop, so list cancellations run one at a time; a null list
        // throws NullPointerException.
        for (String tmp : observableTaskIds)
        {
            UmbraTPoolManager.remove(tmp);
        }
    }
}
