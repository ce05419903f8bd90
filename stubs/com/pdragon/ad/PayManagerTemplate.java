/* Sign-in stand-in for the maker's third-party login: signs in the first account that the device holds. */
package com.pdragon.ad;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.pdragon.common.UserApp;
import com.pdragon.common.login.LoginDelegate;
import com.pdragon.common.login.UserInfo;

/**
 * Signs in as the first device account's name; with none, fails with code 0.
 */
public class PayManagerTemplate {
    private static final PayManagerTemplate instance = new PayManagerTemplate();

    public static PayManagerTemplate getInstance() {
        return instance;
    }

    public void thirdUserLogin(LoginDelegate delegate) {
        Account[] accounts = AccountManager.get(UserApp.curApp()).getAccounts();
        if (accounts.length == 0) {
            delegate.onLoginFailed(0, "no account on this device");
            return;
        }
        UserInfo user = new UserInfo();
        user.userId = user.nickName = user.userName = accounts[0].name;
        delegate.onLoginSuccess(user);
    }
}
