/*
 * Runs a one-off callback asynchronously by wrapping it and its condition in a model and handing
 * that to the thread pool manager. doTask builds the model, sets the condition and callback, then
 * calls submit in one chain. onExecute forwards the tag and condition to the callback, or yields
 * null when none is set.
 */
package com.ralretia.common.bridge;

import com.ralretia.common.bridge.listener.IUmbraListener;
import com.ralretia.common.bridge.pool.UmbraTPoolManager;

public class SimpleAsynModel extends DefaultAsynModel<Object, Object>
{
    private Object mCond;

    private ISimpleTask mTaskImpl;

    private SimpleAsynModel(IUmbraListener<Object> controller)
    {
        super(controller);
    }

    private SimpleAsynModel setCondition(Object cond)
    {
        mCond = cond;
        return this;
    }

    public interface ISimpleTask<Cond, Rult>
    {
        public Rult onExecute(int tag, Cond cond) throws Throwable;
    }

    @Override
    public Object getCondition()
    {
        return mCond;
    }

    private SimpleAsynModel setISimpleTask(ISimpleTask impl)
    {
        mTaskImpl = impl;
        return this;
    }

    @Override
    public Object onExecute(int tag, Object cond) throws Throwable
    {
        return mTaskImpl == null ? null : mTaskImpl.onExecute(tag, cond);
    }

    @Override
    public String submit(int tag)
    {
        // When checkSubmit refuses the tag, nothing reaches the pool and null is returned instead
        // of the pool's result.
        if (mTask.checkSubmit(tag))
        {
            // A model built without a listener goes to the hidden pool, one with a listener to the
            // local pool.
            if (mController == null)
            {
                return UmbraTPoolManager.submitHideTask(mTask);
            } else
            {
                return UmbraTPoolManager.submitLocalTask(mTask);
            }
        } else
        {
            return null;
        }
    }

    public static String doTask(int tag, IUmbraListener controller, Object cond, ISimpleTask impl)
    {
        return new SimpleAsynModel(controller).setCondition(cond).setISimpleTask(impl).submit(tag);
    }
}
