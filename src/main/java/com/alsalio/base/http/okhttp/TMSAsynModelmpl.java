/*
 * Concrete TMS model that takes its context from the application object and its token from
 * AccountUtil. It filters responses like its parent, except that a 401 or 403 status logs the user
 * out before the error is raised.
 */
package com.alsalio.base.http.okhttp;

import android.content.Context;

import com.alsalio.base.http.okhttp.tms.AbstTMSAsynModel;
import com.alsalio.base.utils.AccountUtil;
import com.alsalio.base.view.AbsApplication;
import com.ralretia.common.bridge.listener.IUmbraListener;
import com.ralretia.common.bridge.pool.AsynEventException;

import org.json.JSONObject;

public class TMSAsynModelmpl extends AbstTMSAsynModel {

    public TMSAsynModelmpl(IUmbraListener<Object> listener, String api) {
        super(listener, api);
    }

    public TMSAsynModelmpl(IUmbraListener<Object> listener, OKHttpAsynModel.METHOD method, String url) {
        super(listener, method, url);
    }

    @Override
    protected Context getContext() {
        return AbsApplication.app;
    }

    @Override
    protected String getToken() {
        return AccountUtil.getAuthToken();
    }

    @Override
    protected Object onFilter(int what, String response) throws Throwable {
        JSONObject jobj = new JSONObject(response);
        int status = jobj.optInt("status");
        if(status != 200){
            if(status == 403 || status == 401){
                // The logout runs before the throw, so listeners see the server's message only
                // after the session is already cleared.
                AccountUtil.userLogout();
            }
            throw new AsynEventException(status,jobj.optString("message"));
        }

        Object[] results = onAfterExecute(what,encode(jobj));
        // A single mapped result is returned bare; two or more come back as the Object array.
        return results.length == 1 ? results[0] : results;
    }
}
