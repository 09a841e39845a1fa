/*
 * Base screen that holds an UmbraManager key from onCreate until onDestroy, so asynchronous
 * callbacks stop reaching it once it is destroyed. It also tracks whether it is in the foreground
 * and hands the loading dialog to the subclass's progress dialog methods.
 */
package com.ralretia.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ralretia.common.bridge.helper.UmbraManager;
import com.ralretia.common.bridge.listener.IUmbraListener;

/**
 * Screen base: a listener of the asynchronous tasks from onCreate until onDestroy.
 */
public abstract class UmbraActivity<T> extends FragmentActivity implements IUmbraListener<T>
{
    private String mUmbraKey;

    private boolean mShown;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate so the key exists for anything that runs there; while the key
        // is null, UmbraManager.isActive counts the screen as active.
        mUmbraKey = UmbraManager.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mShown = true;
    }

    @Override
    protected void onPause()
    {
        mShown = false;
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // From here UmbraManager.isActive is false for this screen, so results posted later are
        // dropped.
        UmbraManager.unRegister(mUmbraKey);
        super.onDestroy();
    }

    @Override
    public String getUmbraKey()
    {
        return mUmbraKey;
    }

    /**
     * True between onResume and onPause.
     */
    public boolean isShown()
    {
        return mShown;
    }

    public void showLoadingDialog(String msg)
    {
        showProgressDialog(msg);
    }

    public void dismissLoadingDialog()
    {
        dismissProgressDialog();
    }

    /**
     * The subclass owns the dialog that showLoadingDialog shows.
     */
    public abstract void showProgressDialog(String msg);

    public abstract void dismissProgressDialog();
}
