package com.alsalio.base.view.mvpbase;

import com.ralretia.common.bridge.helper.UmbraManager;
import com.ralretia.common.bridge.listener.IUmbraListener;

public abstract class BasePresenter<View extends BaseView> implements IUmbraListener<Object> {
    private String mBridgeKey;
    protected View mView;
    private boolean isRunning;

    /**
     * Conversion was caused by the recovery of the presenter lifecycle
     * */
    public abstract void  onConfigurationChanged(View newView);

    /**
     * Get the presenter,specifically to register UmbraManager and set relation.
     * */
    public void onCreate(View view){
        mBridgeKey = UmbraManager.register(this);
        isRunning = true;
        mView = view;
    }

    /**
     * Sync ActivityLifeCycle,presenter recreated after activity/fragment the conversion.
     * */
    public void recreate(View view){
        mView = view;
        isRunning = true;
    }

    @Override
    public String getUmbraKey() {
        return mBridgeKey;
    }

    public View getView() {
        return mView;
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Specifically for the removal of the part of the presenter logic, things release, etc. roll of the screen is also not called.
     * */
    public void onDestroy(){
        UmbraManager.unRegister(mBridgeKey);
        isRunning = false;
    }

}
