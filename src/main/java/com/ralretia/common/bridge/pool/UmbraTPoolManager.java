package com.ralretia.common.bridge.pool;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs tasks off the main thread. Local tasks report to a listener, hidden ones report to nobody.
 * A task id stays known until the main thread has handled everything the task posted, so
 * remove(id) also drops results still on their way.
 */
public class UmbraTPoolManager
{
    private static final String TAG = "UmbraTPoolManager";

    private static final ExecutorService LOCAL = Executors.newCachedThreadPool(new PoolThreadFactory("umbra-local-"));

    private static final ExecutorService HIDE = Executors.newSingleThreadExecutor(new PoolThreadFactory("umbra-hide-"));

    private static final Map<String, Future<?>> TASKS = new ConcurrentHashMap<String, Future<?>>();

    private static final AtomicLong COUNTER = new AtomicLong();

    /**
     * Id of the task the current pool thread runs.
     */
    private static final ThreadLocal<String> CURRENT = new ThreadLocal<String>();

    private UmbraTPoolManager()
    {
    }

    public static String submitLocalTask(Runnable task)
    {
        return submit(LOCAL, "local-", task);
    }

    public static String submitHideTask(Runnable task)
    {
        return submit(HIDE, "hide-", task);
    }

    /**
     * Cancels the task: it is interrupted if running or when it starts, and nothing it posted runs
     * any more.
     */
    public static void remove(String taskId)
    {
        if (taskId == null)
        {
            return;
        }
        Future<?> future = TASKS.remove(taskId);
        if (future != null)
        {
            future.cancel(true);
        }
    }

    /**
     * Runs the runnable on the main thread, unless the task that posts it is removed first.
     */
    public static void post(final Runnable runnable)
    {
        final String id = CURRENT.get();
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (id == null || TASKS.containsKey(id))
                {
                    runnable.run();
                }
            }
        });
    }

    private static String submit(ExecutorService pool, String prefix, final Runnable task)
    {
        final String id = prefix + COUNTER.incrementAndGet();
        final AtomicBoolean started = new AtomicBoolean();
        final Runnable body = new Runnable()
        {
            @Override
            public void run()
            {
                started.set(true);
                CURRENT.set(id);
                try
                {
                    task.run();
                } catch (RuntimeException e)
                {
                    Log.e(TAG, "task " + id + " failed", e);
                } finally
                {
                    CURRENT.remove();
                    // Queued behind the task's own posts, so those still find the id.
                    new Handler(Looper.getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            TASKS.remove(id);
                        }
                    });
                }
            }
        };
        FutureTask<Void> future = new FutureTask<Void>(body, null)
        {
            @Override
            public void run()
            {
                super.run();
                // A task removed before it started still runs, interrupted, so that its model
                // sees it end; nothing it posts runs.
                if (!started.get())
                {
                    Thread.currentThread().interrupt();
                    body.run();
                }
            }
        };
        TASKS.put(id, future);
        pool.execute(future);
        return id;
    }

    private static class PoolThreadFactory implements ThreadFactory
    {
        private final String mPrefix;

        private final AtomicLong mCount = new AtomicLong();

        PoolThreadFactory(String prefix)
        {
            mPrefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r)
        {
            Thread thread = new Thread(r, mPrefix + mCount.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
