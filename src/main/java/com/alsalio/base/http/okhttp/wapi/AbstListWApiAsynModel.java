/*
 * Turns the data text of a successful web API reply into a list by parsing it as a JSON array and
 * unpacking each item into the class given at construction.
 */
package com.alsalio.base.http.okhttp.wapi;

import com.ralretia.common.bridge.listener.IUmbraListener;
import com.ralretia.common.util.Duo;
import com.ralretia.common.util.JSONPack;
import com.ralretia.common.util.ValidateUtil;

import java.util.List;

import org.json.JSONArray;

public abstract class AbstListWApiAsynModel<E> extends
        WApiAsynModel<List<E>> {
    public AbstListWApiAsynModel(IUmbraListener<Object> pListener,
                                 METHOD pMethod, String pUrl, Class<?> pClazz) {
        super(pListener, pMethod, pUrl, pClazz);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<E> onAfterExecute(final int pItemCode,
                                     final Duo<Integer, String> pData) throws Throwable {
        final String content = pData.m2;
        if (!ValidateUtil.validateEmpty(content) && mClazz != null) {
            // new JSONArray throws JSONException when the data is not array text, for example a
            // JSON object, and that failure leaves onAfterExecute uncaught.
            return (List<E>) JSONPack.unpack(new JSONArray(content), mClazz);
        } else {
            return null;
        }
    }
}
