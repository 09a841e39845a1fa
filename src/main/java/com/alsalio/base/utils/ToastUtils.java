/*
 * Shows short messages on the main thread by three routes. The first is a reused Toast with a
 * custom layout. The second is a Snackbar used when app notifications are not found to be allowed.
 * The third is a MyToast with a success or failure icon. A static flag per route blocks new
 * messages while one is showing, and a Handler clears it after 3000 ms (2000 ms for MyToast).
 * Calls from other threads, and calls made while a flag is set, are dropped rather than queued.
 */
package com.alsalio.base.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alsalio.android.user.R;
import com.alsalio.base.view.AbsApplication;
import com.alsalio.base.view.ui.widget.MyToast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ToastUtils {

	/**
	 * new Handler() binds to the Looper of the thread that first loads this class. The delayed
	 * flag resets run there.
	 */
	private static Handler mHandler = new Handler();
	private static Toast mToast;
	private static boolean mToastIsShow;

	private static MyToast cToast;
	private static boolean cToastIsShow;

	public static void showTips(final String msg

	) {
		final AbsApplication app = AbsApplication.app;
		if (!app.isMainThread())
			return;
		View contentView;
		// The Toast and its inflated view are built once and reused. Later calls only swap the
		// message text.
		if (mToast == null) {
			contentView = LayoutInflater.from(app).inflate(R.layout.my_toast2,
					null);
			mToast = new Toast(app);
			mToast.setView(contentView);
			mToast.setDuration(Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
		} else {
			contentView = mToast.getView(); // get the content view
		}
		// The flag is set before showing, so any message arriving in the next 3000 ms is
		// discarded.
		if (!mToastIsShow) {
			mToastIsShow = true;
			TextView textView = (TextView) contentView
					.findViewById(R.id.message);
			textView.setText(msg);
			mToast.show();
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mToastIsShow = false;
				}
			}, 3000);

		}
	}

	public static void showTips(View anchor, final String msg

	) {
		final AbsApplication app = AbsApplication.app;
        // On API 19 and above, with notifications allowed, the call is passed to the Toast route.
        // Otherwise a Snackbar on the anchor is used. Both routes share mToastIsShow, so each one
        // blocks the other.
        if(Build.VERSION.SDK_INT>=19 && isNotificationEnabled(app)) {
            showTips(msg);
            return;
        }
		if (!app.isMainThread())
			return;

		if (!mToastIsShow) {
			mToastIsShow = true;
			Snackbar snackbar = Snackbar.make(anchor, msg, Snackbar.LENGTH_SHORT);

			// snackbar_text is the id of the message view inside the support-library Snackbar
			// layout.
			TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
			tv.setTextColor(Color.WHITE);
			snackbar.show();
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mToastIsShow = false;
				}
			}, 3000);

		}
	}

	public static void showCustomTips(final String msg, final boolean isSuc) {
		final AbsApplication app = AbsApplication.app;
		if (!app.isMainThread())
			return;

		if (cToast == null) {
			cToast = new MyToast(app);
		}
		// This route has its own flag and a shorter 2000 ms window, so it runs independently of
		// the other two.
		if (!cToastIsShow) {
			cToastIsShow = true;
			cToast.setIconIsSucOrFail(isSuc);
			cToast.setText(msg);
			cToast.show();
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					cToastIsShow = false;
				}
			}, 2000);

		}
	}


    /**
     * Member names looked up on AppOpsManager at runtime.
     */
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    public static boolean isNotificationEnabled(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class<?> appOpsClass = null;
        // checkOpNoThrow and OP_POST_NOTIFICATION are hidden, so they are reached by reflection
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // OP_POST_NOTIFICATION is a static field, so the argument to get is ignored.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            // Returns true only when the op check for this uid and package gives MODE_ALLOWED.
            return ((int) (Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Any of the caught reflection failures gives false, which sends showTips(View, String) to
        // the Snackbar route.
        return false;
    }
}
