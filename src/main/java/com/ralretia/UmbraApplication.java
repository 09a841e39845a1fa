/*
 * Process-wide singleton that keeps the Application passed to applicationOnCreate and reads the
 * package version and the current process name through it. applicationOnCreate must run before the
 * version getters or the pre-28 branch of isRemote, since they use mApplication.
 */
package com.ralretia;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * Facts about the running application: its version and whether this is its main process.
 */
public class UmbraApplication
{
    private static final UmbraApplication INSTANCE = new UmbraApplication();

    private Application mApplication;

    private UmbraApplication()
    {
    }

    public static UmbraApplication getInstance()
    {
        return INSTANCE;
    }

    public void applicationOnCreate(Application application)
    {
        mApplication = application;
    }

    public String getVersionName()
    {
        PackageInfo info = getPackageInfo();
        // When the package lookup fails, the info is null and so is the result.
        return info == null ? null : info.versionName;
    }

    public int getVersionCode()
    {
        PackageInfo info = getPackageInfo();
        // When the package lookup fails, the result is 0.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * True in a process other than the one named after the package, such as "pkg:remote".
     */
    public boolean isRemote()
    {
        String process = null;
        // API 28 and up read the process name directly. Older versions search the running
        // processes for this pid.
        if (Build.VERSION.SDK_INT >= 28)
        {
            process = Application.getProcessName();
        } else
        {
            ActivityManager manager = (ActivityManager) mApplication.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> infos = manager == null ? null : manager.getRunningAppProcesses();
            // The loop does not stop at the first match. A null list or no matching pid leaves
            // process null, and isRemote then returns false.
            for (int i = 0; infos != null && i < infos.size(); i++)
            {
                if (infos.get(i).pid == Process.myPid())
                {
                    process = infos.get(i).processName;
                }
            }
        }
        // Process "pkg:remote" differs from package "pkg" and gives true. The main process "pkg"
        // gives false.
        return process != null && !process.equals(mApplication.getPackageName());
    }

    private PackageInfo getPackageInfo()
    {
        try
        {
            return mApplication.getPackageManager().getPackageInfo(mApplication.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e)
        {
            return null;
        }
    }
}
