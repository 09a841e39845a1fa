/*
 * Asynchronous TMS response model that, after the parent's post-processing, saves the login result
 * through AccountUtil; it takes its context from the application singleton and its auth token from
 * AccountUtil.
 */
package com.alsalio.base.http.response;

import android.content.Context;

import com.alsalio.base.http.entity.LoginDTO;
import com.alsalio.base.http.okhttp.tms.AbstTMSAsynModel;
import com.alsalio.base.utils.AccountUtil;
import com.alsalio.base.view.AbsApplication;
import com.ralretia.common.bridge.listener.IUmbraListener;

public class UserAccountImpl extends AbstTMSAsynModel {

    private static final String TAG = "UserAccountResponse";

    public UserAccountImpl(IUmbraListener<Object> callback, String cacheKey) {
        super(callback, cacheKey);
    }

    @Override
    protected Object[] onAfterExecute(int apiType, Object... objects) throws Throwable {
        // The parent's result replaces objects; only when it is non-empty is the first element
        // cast to LoginDTO and saved, so any other first type throws ClassCastException.
        objects = super.onAfterExecute(apiType, objects);
        // Null or empty results skip the login step and are returned as they are.
        if(null != objects && objects.length > 0){
            handleLogin((LoginDTO) objects[0]);
        }
        return objects;
    }

    private void handleLogin(LoginDTO dto) throws Throwable{
        AccountUtil.userLogin(dto);
    }

    @Override
    protected Context getContext() {
        return AbsApplication.app;
    }

    @Override
    protected String getToken() {
        return AccountUtil.getAuthToken();
    }
}
