/*
 * Binds the system account framework to a UserAccountAuthenticator when it asks with the
 * authenticator action. Its static receiver handles error broadcasts: error code 1001 logs the
 * user out and opens LoginActivity.
 */
package com.alsalio.driver.accountsetting;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.alsalio.base.utils.AccountUtil;

/**
 * 用户账户服务
 */

@Deprecated
public class UserAccountsService extends Service
{
    private UserAccountAuthenticator mAccountAuthenticator;

    @Override
    public IBinder onBind(Intent intent)
    {
        // Any other action leaves this null, so only authenticator binds get a binder.
        IBinder ret = null;

        if (android.accounts.AccountManager.ACTION_AUTHENTICATOR_INTENT
                  .equals(intent.getAction()))
        {
            ret = getAuthenticator().getIBinder();
        }

        return ret;
    }

    /**
     * 获取当前服务的认证器
     */
    private UserAccountAuthenticator getAuthenticator()
    {
        // Created on first bind and reused for later binds to the same service instance.
        if (mAccountAuthenticator == null)
        {
            mAccountAuthenticator = new UserAccountAuthenticator(this);
        }
        return mAccountAuthenticator;
    }

    /**
     * 接收用户事件广播
     */
    public static class UserBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A missing extra reads as 0, which matches no case, so nothing happens.
            int code = intent.getIntExtra("errorCode", 0);

            switch (code)
            {
                case 1001:
                    AccountUtil.userLogout();
                    Intent i = new Intent(context, LoginActivity.class);
                    // A receiver's context is not an Activity, and starting an activity from such
                    // a context needs this flag.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
            }
        }
    }
}
