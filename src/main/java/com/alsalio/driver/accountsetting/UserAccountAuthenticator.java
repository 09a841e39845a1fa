/*
 * Gives the Android account framework an authenticator that does no account work: editProperties
 * throws UnsupportedOperationException and every other operation returns null without touching the
 * response.
 */
package com.alsalio.driver.accountsetting;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;

/**
 * UserAccountsService 的账户认证器。账户由 AccountUtil 自行管理，不经过 AccountManager，
 * 所以这里的操作都不提供（返回 null）。
 */
public class UserAccountAuthenticator extends AbstractAccountAuthenticator {

    /**
     * The context is only handed to the framework base class.
     */
    public UserAccountAuthenticator(Context context) {
        super(context);
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        // Unlike the other operations, this one fails with an exception instead of returning null.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        // No account is created here, and the response is left unused.
        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        return null;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // No label text exists for any token type.
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        return null;
    }
}
