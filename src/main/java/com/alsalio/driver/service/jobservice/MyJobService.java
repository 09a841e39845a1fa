/*
 * Keeps one self-rescheduling job going. startJob queues it at once, and each run while logged in
 * starts driver location and queues the next run a minute later. A run made while logged out does
 * not reschedule, so the chain ends.
 */
package com.alsalio.driver.service.jobservice;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.utils.AccountUtil;

/**
 * 7.0 以上上传地理定位：登录时开始定位，并在 60 秒后再次执行，退出登录后停止。
 */
public class MyJobService extends JobService {

    /**
     * The fixed id makes each schedule call replace the pending job rather than add a second one.
     */
    private static final int JOB_ID = 0x1002;
    /**
     * The delay is in milliseconds: 60 * 1000 = 60000, one minute.
     */
    private static final long TIME_UPLOAD = 60 * 1000;

    /**
     * 立即执行一次；已排队的任务被替换。
     */
    public static void startJob(Context context) {
        schedule(context, 0);
    }

    private static void schedule(Context context, long delay) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            return;
        }
        scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, MyJobService.class))
                .setMinimumLatency(delay)
                .build());
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        if (AccountUtil.isLogin()) {
            BizLayer.getInstance().getLocationMudule().startDriverLocation();
            schedule(getApplicationContext(), TIME_UPLOAD);
        }
        // 定位在定位模块里异步进行，本任务已完成
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means a stopped run is not retried. Only the reschedule in onStartJob
        // brings the next run.
        return false;
    }
}
