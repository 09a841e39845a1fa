package com.ralretia.common.bridge.listener;

import com.ralretia.common.bridge.pool.AsynEventException;

/**
 * Callbacks of an asynchronous task, all on the main thread, in this order: onLoading, then
 * beforeHandlerMessage followed by onHandlerResult or onError.
 */
public interface IUmbraListener<T>
{
    /**
     * The key UmbraManager gave this listener; once it is unregistered no callback reaches it.
     */
    String getUmbraKey();

    void onLoading(int tag);

    void beforeHandlerMessage(int tag);

    void onHandlerResult(int tag, T result);

    void onError(int tag, String message, AsynEventException e);
}
