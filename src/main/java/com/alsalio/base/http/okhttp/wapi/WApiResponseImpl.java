/*
 * Listener wrapper that passes every callback unchanged to the listener it was built with and adds
 * no logic of its own. WApiAsynModel builds one around each caller's listener.
 */
package com.alsalio.base.http.okhttp.wapi;

import com.ralretia.common.bridge.listener.IUmbraListener;
import com.ralretia.common.bridge.pool.AsynEventException;

class WApiResponseImpl<E> implements IUmbraListener<E> {
    /**
     * Must be non-null, because every callback dereferences it without a check.
     */
    private IUmbraListener<E> mListener;

    public WApiResponseImpl(IUmbraListener<E> pListener) {
        mListener = pListener;
    }

    @Override
    public String getUmbraKey() {
        return mListener.getUmbraKey();
    }

    @Override
    public void onLoading(int pLoad) {
        mListener.onLoading(pLoad);
    }

    @Override
    public void onError(int pItemCode, String pContent,
                        AsynEventException pExp) {
        mListener.onError(pItemCode, pContent, pExp);
    }

    @Override
    public void onHandlerResult(int pHttpCode, E pData) {
        mListener.onHandlerResult(pHttpCode, pData);
    }

    @Override
    public void beforeHandlerMessage(int pCode) {
        mListener.beforeHandlerMessage(pCode);
    }
}
