package com.ralretia.common.bridge.helper;

import com.ralretia.common.bridge.listener.IUmbraListener;

/**
 * Base of the helpers that relay another library's callbacks to a listener.
 */
public abstract class UmbraAsynStub
{
    private final IUmbraListener mListener;

    public UmbraAsynStub(IUmbraListener listener)
    {
        mListener = listener;
    }

    /**
     * Null once the listener has unregistered from UmbraManager, so a closed screen is not called.
     */
    protected IUmbraListener getUmbraListener()
    {
        if (mListener != null && UmbraManager.isActive(mListener))
        {
            return mListener;
        }
        return null;
    }
}
