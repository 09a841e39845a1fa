/*
 * Turns the data text of a successful web API reply into a single object of type E by unpacking
 * the JSON into the class given at construction.
 */
package com.alsalio.base.http.okhttp.wapi;

import com.ralretia.common.bridge.listener.IUmbraListener;
import com.ralretia.common.util.Duo;
import com.ralretia.common.util.JSONPack;
import com.ralretia.common.util.ValidateUtil;

public abstract class AbstEWApiAsynModel<E> extends WApiAsynModel<E> {
    public AbstEWApiAsynModel(IUmbraListener<?> pListener, METHOD pMethod,
                              String pUrl, Class<E> pClazz) {
        super(pListener, pMethod, pUrl, pClazz);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected E onAfterExecute(final int pItemCode, final Duo<Integer, String> pData)
            throws Throwable {
        final String content = pData.m2;
        // When validateEmpty reports the content empty, or no class was given, the result is null
        // rather than an exception.
        if (!ValidateUtil.validateEmpty(content) && mClazz != null) {
            return (E) JSONPack.unpack(content, mClazz);
        } else {
            return null;
        }
    }
}
