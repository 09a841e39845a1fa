/*
 * Stateless static helpers around an Android Context: opening an APK file with the system handler,
 * deciding whether a remote version string is newer than the local one, reading the _data column
 * for a content Uri, checking whether this package is on top of the task stack or a named service
 * is running, and building an android.resource Uri for a resource id. checkVersion relies on
 * getVersionArray to turn each dotted string into three ints before comparing them part by part.
 * No method keeps state, so they can be called in any order.
 */
package com.alsalio.base.utils;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.ralretia.common.util.ValidateUtil;

import java.io.File;
import java.util.List;

/**
 * Final and made only of static methods; nothing here needs an instance.
 */
public final class ContextUtil {

    /**
     * Launches whatever activity handles the APK MIME type, pointing it at fileName through a file
     * Uri; the file's existence is not checked before startActivity.
     */
    public static void installApk(Context context, String fileName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);

		File file = new File(fileName);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// Needed when context is not an Activity, for example a Service or the application
		// context; without NEW_TASK, startActivity from such a context throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

    /**对比版本号是否需要升级*/
    public static boolean checkVersion(String local, String netvsion) {
        // Returns false, so no upgrade is offered, when ValidateUtil reports either string as
        // empty.
        if(ValidateUtil.validateEmpty(local) || ValidateUtil.validateEmpty(netvsion)) {
            return false;
        }

        //本地 2.7.2 对线上 3.8.2 时不提示升级
        if (local.equals("2.7.2") && netvsion.equals("3.8.2")) {
            return false;
        }

        int[] localVersionArray = getVersionArray(local);
        int[] netVersionArray = getVersionArray(netvsion);

        // Compares major, then minor, then patch, so a later part decides only when all earlier
        // parts are equal: local 2.7.2 against 2.10.0 gives [2,7,2] vs [2,10,0], and 7 < 10
        // returns true; equal versions return false.
        if(localVersionArray[0] < netVersionArray[0]) {
            return true;
        } else if(localVersionArray[0] == netVersionArray[0]) {
            if(localVersionArray[1] < netVersionArray[1]) {
                return true;
            } else if(localVersionArray[1] == netVersionArray[1]) {
                return (localVersionArray[2] < netVersionArray[2]);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private static int[] getVersionArray(String local) {
        int[] localVersionArray = new int[] {0, 0, 0};
        try {
            String[] _localVersionArray = local.split("\\.");

            localVersionArray[0] = Integer.parseInt((_localVersionArray)[0]);

            // 只有两段时，第二段的两位数字分别作为次版本号和修订号
            if(_localVersionArray.length < 3) {
                // Two-part form, digit by digit: "3.82" yields [3,8,2] and "2.10" yields [2,1,0];
                // a one-digit second part such as "3.8" throws at charAt(1), leaving [3,8,0].
                localVersionArray[1] = Integer.parseInt(""+_localVersionArray[1].charAt(0));
                localVersionArray[2] = Integer.parseInt(""+_localVersionArray[1].charAt(1));
            } else {
                localVersionArray[1] = Integer.parseInt(_localVersionArray[1]);
                localVersionArray[2] = Integer.parseInt((_localVersionArray)[2]);
            }
        } catch (Exception e) {
            // The exception is printed and swallowed, so the caller gets the partly filled array
            // instead of an error.
            e.printStackTrace();
        }

        return localVersionArray;
    }


    /**
     * Returns the _data value of the first row that uri, selection and selectionArgs match, or
     * null when the provider returns no cursor or no rows.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = { column };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                // Throws IllegalArgumentException if the provider lacks the column; this is not
                // caught here, but finally still closes the cursor.
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * True only when the top activity of the single most recent task belongs to this app's
     * package; any exception, including one from a null context, yields false.
     */
    public static boolean isForeground(Context context) {
        try {
            String packageName = context.getPackageName();
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(1);
            if (tasksInfo.size() > 0) {
                // 应用程序位于堆栈的顶层
                if (packageName.equals(tasksInfo.get(0).topActivity
                        .getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static Uri getResource(Context context, int resourceId) {
        if (context == null) {
            return null;
        } else {
            return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                    "://" + context.getPackageName() + "/" + resourceId);
        }
    }

    /** 判断指定服务是否在运行 */
    public static boolean isServiceRunning(Context context,
                                           String serviceClassName) {
        // Scans at most 100 running services and matches on a substring of each ComponentName's
        // text, so a partial class name can also match a different service. Only
        // NumberFormatException is caught, so any other exception, such as one from a null
        // context, reaches the caller.
        try {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> lists = am.getRunningServices(100);
            if (lists != null) {
                for (ActivityManager.RunningServiceInfo r : lists) {
                    if (r.service.toString().contains(serviceClassName)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return false;
    }
}
