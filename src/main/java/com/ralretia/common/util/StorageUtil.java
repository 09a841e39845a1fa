package com.ralretia.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The application's cache directory.
 */
public class StorageUtil
{
    private StorageUtil()
    {
    }

    /**
     * The external cache directory when storage is mounted, else the internal one.
     */
    public static File getCacheDirectory(Context context)
    {
        return getCacheDirectory(context, true);
    }

    /**
     * With preferExternal false, always the internal cache directory.
     */
    public static File getCacheDirectory(Context context, boolean preferExternal)
    {
        File dir = null;
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            dir = context.getExternalCacheDir();
        }
        return dir != null ? dir : context.getCacheDir();
    }
}
