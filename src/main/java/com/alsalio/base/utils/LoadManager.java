/*
 * Runs background jobs in two stages. submitRequest puts a Runnable on a queue bounded at three. A
 * single consumer thread started in the constructor takes each job and hands it to a fixed pool of
 * two worker threads. While the queue is full, callers block inside submitRequest. uploadLogFile
 * is the one job this class defines: it writes user and device details to the log and then uploads
 * a log file.
 */
package com.alsalio.base.utils;

import android.os.Build;

import com.alsalio.base.biz.oss.OSSManager;
import com.alsalio.base.view.AbsApplication;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class LoadManager {

    /**
     * At most two jobs run at the same time.
     */
    private static final int POOL_SIZE = 2;
    /**
     * Once three jobs are waiting, a fourth submission blocks until the consumer takes one.
     */
    private static final int MESSAGEQUEUE_SIZE = 3;

    private static final String TAG = LoadManager.class.getSimpleName();

    private static LoadManager instance = null;
    private ExecutorService pool;
    private BlockingQueue<Runnable> messageQueue;

    private LoadManager() {
        pool = Executors.newFixedThreadPool(POOL_SIZE);
        messageQueue = new LinkedBlockingQueue<Runnable>(MESSAGEQUEUE_SIZE);
        // Started here so that queued jobs are drained as soon as the singleton exists.
        startConsume();
        // clean up background threads
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {

            @Override
            public void run() {
                pool.shutdown();
                messageQueue.clear();
            }
        }));
    }

    public static LoadManager getInstance() {
        if (instance == null) {
            instance = new LoadManager();
        }
        return instance;
    }

    // 添加一个请求到任务处理队列
    private void submitRequest(Runnable message) {
        try {
            // put blocks while the queue is full. If the caller is interrupted, the job is dropped
            // and the exception is logged.
            messageQueue.put(message);
        } catch (InterruptedException e) {
            e.printStackTrace();
            LogManager.getInstance().printErrorDetail(TAG, e);
        }
    }

    // 开始处理队列中的请求
    private void startConsume() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // take blocks until a job is available. An interrupt is printed and the loop goes
                // on, so this thread never ends.
                for (;;) {
                    try {
                        pool.execute(messageQueue.take());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

    // 上传日志文件
    public void uploadLogFile(final String logPath) {
        submitRequest(new Runnable() {
            public void run() {
                // println flushes each line, so when logPath is LogManager's own file these
                // details are already in it before the upload.
                LogManager.getInstance().println("用户Id", SharedPreferenceUtil.getString("uid"));
                LogManager.getInstance().println("软件版本", AccountUtil.getAppVersionName());
                LogManager.getInstance().println("系统版本", Build.VERSION.RELEASE);
                LogManager.getInstance().println("SDK版本", Build.VERSION.SDK);
                LogManager.getInstance().println("手机型号", Build.MODEL);
                // The upload runs synchronously on a pool thread, after init with the application
                // object.
                OSSManager.getInstance().init(AbsApplication.app).syncUploadLog(logPath);
            }
        });
    }
}
