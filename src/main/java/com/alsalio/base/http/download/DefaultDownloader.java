/*
 * Downloads a file through the Android DownloadManager into a fixed file in the public Downloads
 * directory, tracks the task ids it enqueued, reports progress by polling, and notifies a listener
 * when a tracked task finishes successfully. download() sets the shared dm, uri and destination
 * fields and adds the id to idList. calculate() measures the first listed id, and the inner
 * receiver removes a finished id and calls the listener. calculate() returns false until
 * download() has set dm and added an id, and register() must precede unRegister().
 */
package com.alsalio.base.http.download;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.alsalio.base.http.download.base.BaseDownloader;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DefaultDownloader implements BaseDownloader {
    /**
     * 管理系统下载任务
     */
    private DownloadManager dm;
    /**
     * 下载任务的ID列表
     */
    private List<Long> idList = new ArrayList<Long>();
    /**
     * 进度条
     */
    public int progress = 0;
    /**
     * Text for the progress display in the form "<downloaded>MB/<total>MB"; it keeps this
     * placeholder until calculate() sees a known total size.
     */
    public String percentage = "--/--";
    /**
     * Pattern ".##" keeps at most two decimals and needs no integer digit, so 0.5 prints as ".5"
     * and 3.0 as "3".
     */
    DecimalFormat df = new DecimalFormat(".##");
    /**
     * 现场上下文
     */
    protected Context mContext;
    /**
     * 广播接收器
     */
    protected DownloaderReceiver mReceiver = new DownloaderReceiver();

    /**
     * Set through setOnDownloadCompleteListener; while null, a completion only removes the id and
     * logs.
     */
    protected OnDownloadCompleteListener onDownloadCompleteListener;

    /**
     * File URI of the destination from the latest download() call, handed to the listener on
     * completion.
     */
    Uri uri;

    String destination;

    /**
     * The context supplies the DownloadManager service and registers the receiver; register() and
     * unRegister() do nothing when it is null.
     */
    public DefaultDownloader(Context context) {
        this.mContext = context;
    }

    @Override
    @TargetApi(9)
    public void download(String url) {
        // dm is only fetched here, so getDownloadManager() returns null and calculate() returns
        // false before the first download().
        dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // Every download uses the same fixed path in the public Downloads directory, so each one
        // replaces the file of the previous one.
        destination = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
        destination += "ctms-driver.apk";
        uri = Uri.parse("file://" + destination);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        try {
            // An earlier file at the destination is deleted before the request is pointed at that
            // path.
            File file = new File(destination);
            if (file.exists()) {
                file.delete();
            }
            // If deleting or setting the destination throws, the exception is swallowed and the
            // request is enqueued with DownloadManager's default destination.
            request.setDestinationUri(uri);
        } catch (Exception e) {

        }

        // enqueue returns the id the system uses in its completion broadcast and in queries;
        // keeping it lets this object match only its own tasks.
        long downloadId = dm.enqueue(request);
        idList.add(downloadId);
    }

    public void setOnDownloadCompleteListener(OnDownloadCompleteListener listener) {
        this.onDownloadCompleteListener = listener;
    }

    public OnDownloadCompleteListener getOnDownloadCompleteListener() {
        return onDownloadCompleteListener;
    }

    /**
     * 广播接收器注册,在Activity或Fragment的onResume里面调用
     */
    @TargetApi(9)
    public void register() {
        // Listens only for the system's download-complete broadcast, which then reaches
        // DownloaderReceiver.onReceive.
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (mContext != null) {
            mContext.registerReceiver(mReceiver, filter);
        }

    }

    /**
     * 广播接收器取消注册,在Activity或Fragment的onPause里面调用
     */
    public void unRegister() {
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so each call has to pair with an earlier register().
        if (mContext != null) {
            mContext.unregisterReceiver(mReceiver);
        }
    }

    /**
     * id集合是否含有某一下载任务
     *
     * @param id
     * @return
     */
    public boolean hasId(long id) {
        // The primitive id is boxed to Long, so the lookup compares by value.
        return idList.contains(id);
    }

    /**
     * 移除某一下载任务的id
     *
     * @param id
     */
    public void removeId(long id) {
        // A long cannot narrow to int, so this call boxes the id and resolves to
        // List.remove(Object), removing the entry by value rather than by index.
        idList.remove(id);
    }

    public DownloadManager getDownloadManager() {
        return dm;
    }

    /**
     * 计算下载百分比,适用于ProgressBar
     * percentage为百分比字符串
     */
    public boolean calculate() {
        // There is nothing to measure before download() or after every tracked id was removed on
        // completion; false tells the caller to stop updating.
        if (dm == null || idList == null || idList.size() == 0) {
            return false;
        }
        //计算百分比
        DownloadManager.Query query = new DownloadManager.Query();
        // Only the oldest tracked task is measured; later ids are read only after earlier ones
        // complete and are removed.
        query.setFilterById(idList.get(0));
        Cursor cursor = dm.query(query);
        // An empty cursor means the system has no row for that id, so the method reports false.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }
        //已下载的文件长度
        double downloaded = cursor.getDouble(
                cursor.getColumnIndex(
                        DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
        //下载缓存
        double totalBytes = cursor.getDouble(
                cursor.getColumnIndex(
                        DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
        //下载状态
        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        // A finished task returns false without touching progress, so the caller keeps its last
        // value.
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            //下载完成
            cursor.close();
            return false;
        }
        // DownloadManager reports -1 as the total until the size is known; true keeps polling but
        // leaves progress and percentage unchanged.
        if (totalBytes <= 0) {
            cursor.close();
            return true;
        }
        // Integer percent, truncated: 1572864 of 3145728 bytes gives 50, and 1 of 3 bytes gives
        // 33.
        progress = (int) (100 * downloaded / totalBytes);
        // Bytes divided by 1024 twice give mebibytes, so the same example prints "1.5MB/3MB".
        percentage = df.format(downloaded / 1024 / 1024)
                + "MB/" + df.format(totalBytes / 1024 / 1024) + "MB";
        cursor.close();
        return true;
    }

    /**
     * 广播接收器
     */
    public class DownloaderReceiver extends BroadcastReceiver {
        /**
         * 现场上下文
         */
        protected DefaultDownloader mContext = DefaultDownloader.this;

        /**
         * 接收
         */
        @Override
        @TargetApi(11)
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //下载完成
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // A missing id extra yields 0; the hasId check then drops any id this object did
                // not enqueue or has already removed.
                long completeId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                if (hasId(completeId)) {
                    //过滤
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(completeId);
                    // With the status filter, a row exists only for a task that succeeded; a
                    // failed task finds no row here, nothing is notified and its id stays listed.
                    query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
                    Cursor cursor = dm.query(query);
                    if (cursor.moveToFirst()) {
                        //下载状态
                        int status = cursor.getInt(
                                cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        // Because of the status filter, a found row takes the STATUS_SUCCESSFUL
                        // branch; the other cases only log.
                        switch (status) {
                            case DownloadManager.STATUS_PAUSED:
                                Log.e("", ">>>下载暂停");
                            case DownloadManager.STATUS_PENDING:
                                Log.e("", ">>>下载延迟");
                            case DownloadManager.STATUS_RUNNING:
                                Log.e("", ">>>正在下载");
                                break;
                            case DownloadManager.STATUS_SUCCESSFUL:
                                Log.e("", ">>>下载完成");

                                // The id is removed before notifying, so a calculate() call made
                                // from the listener already skips this task.
                                removeId(completeId);
                                if (onDownloadCompleteListener != null) {
                                    // uri and destination are the fields from the most recent
                                    // download(), not values read from the finished task; the MIME
                                    // type comes from the system for this id.
                                    onDownloadCompleteListener.onCompleted(uri, dm.getMimeTypeForDownloadedFile(completeId), destination);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // The cursor is closed whether or not a row was found.
                    cursor.close();
                }
            }
        }
    }

    /**
     * onCompleted runs inside onReceive; a receiver registered without a handler gets its
     * broadcasts on the main thread.
     */
    public interface OnDownloadCompleteListener {
        void onCompleted(Uri uri, String mimeType, String destination);
    }
}
