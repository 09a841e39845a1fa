/*
 * Base fragment that holds an UmbraManager key from onCreate until onDestroy, so asynchronous
 * callbacks addressed to it stop once it is destroyed.
 */
package com.ralretia.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ralretia.common.bridge.helper.UmbraManager;
import com.ralretia.common.bridge.listener.IUmbraListener;

/**
 * Fragment base: a listener of the asynchronous tasks from onCreate until onDestroy.
 */
public abstract class UmbraFragment<T> extends Fragment implements IUmbraListener<T>
{
    private String mUmbraKey;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        mUmbraKey = UmbraManager.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        // Unregistered before super.onDestroy; after this, UmbraManager.isActive is false for this
        // fragment and posted results are dropped.
        UmbraManager.unRegister(mUmbraKey);
        super.onDestroy();
    }

    @Override
    public String getUmbraKey()
    {
        return mUmbraKey;
    }
}
