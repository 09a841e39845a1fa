/*
 * Base for web API models: each reply body is read as a JSON envelope with state, msg and data
 * fields, checked, and the data part is handed to subclasses through onAfterExecute. The caller's
 * listener is wrapped in WApiResponseImpl before it reaches the OKHttp model.
 */
package com.alsalio.base.http.okhttp.wapi;

import com.alsalio.base.http.okhttp.OKHttpAsynModel;
import com.ralretia.common.bridge.listener.IUmbraListener;
import com.ralretia.common.bridge.pool.AsynEventException;
import com.ralretia.common.util.Duo;
import com.ralretia.common.util.ValidateUtil;

import org.json.JSONObject;

abstract class WApiAsynModel<E> extends OKHttpAsynModel<E> {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public WApiAsynModel(IUmbraListener<?> pListener, METHOD pMethod,
                         String pUrl) {
        super(new WApiResponseImpl(pListener), pMethod, pUrl);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public WApiAsynModel(IUmbraListener<?> pListener, METHOD pMethod,
                         String pUrl, Class<?> pClazz) {
        super(new WApiResponseImpl(pListener), pMethod, pUrl, pClazz);
    }

    @Override
    protected final E onFilter(int responseCode, String content) throws Throwable {
        // An empty body returns null without calling onAfterExecute.
        if (ValidateUtil.validateEmpty(content)) {
            return null;
        }
        final JSONObject json = new JSONObject(content);
        // optInt gives 0 when state is missing or not a number, so an envelope without state
        // counts as success.
        final int state = json.optInt("state");
        if (state != 0) {
            // 非0状态时以msg字段内容抛出异常
            final String msg = json.optString("msg");
            throw new AsynEventException(msg);
        }
        // data is passed on as text through optString, so a missing data field arrives as an empty
        // string.
        return onAfterExecute(responseCode, new Duo<>(state,
                json.optString("data")));
    }

    protected abstract E onAfterExecute(final int pItemCode,
                                        final Duo<Integer, String> pData) throws Throwable;
}
