/*
 * Base of one asynchronous job. submit hands the inner Runnable to UmbraTPoolManager, which runs
 * onExecute off the main thread with getCondition's value. The Runnable then posts onLoading and
 * the result or error to the listener on the main thread. Each model holds one task object, so at
 * most one run is pending at a time. Every posted callback first checks UmbraManager.isActive.
 */
package com.ralretia.common.bridge;

import com.ralretia.common.bridge.helper.UmbraManager;
import com.ralretia.common.bridge.listener.IUmbraListener;
import com.ralretia.common.bridge.pool.AsynEventException;
import com.ralretia.common.bridge.pool.UmbraTPoolManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One asynchronous job: onExecute runs on a pool thread with getCondition's value, and the
 * listener hears of it on the main thread.
 *
 * @param <C> condition handed to onExecute
 * @param <R> result handed to the listener
 */
public abstract class DefaultAsynModel<C, R>
{
    /**
     * Null makes a hidden task that reports to nobody.
     */
    protected IUmbraListener<R> mController;

    protected AsynTask mTask = new AsynTask();

    public DefaultAsynModel(IUmbraListener<R> listener)
    {
        mController = listener;
    }

    public abstract R onExecute(int tag, C condition) throws Throwable;

    public C getCondition()
    {
        return null;
    }

    /**
     * Returns the pool's task id, or null while this model still has a task pending.
     */
    public String submit(int tag)
    {
        // Only a submit made while no run is pending claims the task and stores its tag; a second
        // submit gets null until the running onExecute has ended.
        if (!mTask.checkSubmit(tag))
        {
            return null;
        }
        if (mController == null)
        {
            return UmbraTPoolManager.submitHideTask(mTask);
        }
        return UmbraTPoolManager.submitLocalTask(mTask);
    }

    protected class AsynTask implements Runnable
    {
        /**
         * Set by checkSubmit and cleared after onExecute ends, so it also guards mTag, which can
         * change only while no run is pending.
         */
        private final AtomicBoolean mPending = new AtomicBoolean();

        private volatile int mTag;

        public boolean checkSubmit(int tag)
        {
            if (mPending.compareAndSet(false, true))
            {
                mTag = tag;
                return true;
            }
            return false;
        }

        @Override
        public void run()
        {
            final int tag = mTag;
            // Read once so that onLoading and the result reach the same listener even if
            // mController is replaced meanwhile.
            final IUmbraListener<R> listener = mController;
            if (listener != null)
            {
                UmbraTPoolManager.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (UmbraManager.isActive(listener))
                        {
                            listener.onLoading(tag);
                        }
                    }
                });
            }
            R result = null;
            AsynEventException error = null;
            try
            {
                result = onExecute(tag, getCondition());
            } catch (AsynEventException e)
            {
                error = e;
            } catch (Throwable t)
            {
                // Any other throwable, an Error included, becomes an AsynEventException with the
                // unknown code and the same message, keeping the original as its cause.
                error = new AsynEventException(t.getMessage());
                error.initCause(t);
            } finally
            {
                // Cleared before the result is posted, so a listener may submit this model again
                // from its own callback.
                mPending.set(false);
            }
            if (listener == null)
            {
                return;
            }
            final R fResult = result;
            final AsynEventException fError = error;
            UmbraTPoolManager.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!UmbraManager.isActive(listener))
                    {
                        return;
                    }
                    listener.beforeHandlerMessage(tag);
                    if (fError == null)
                    {
                        listener.onHandlerResult(tag, fResult);
                    } else
                    {
                        listener.onError(tag, fError.getMessage(), fError);
                    }
                }
            });
        }
    }
}
