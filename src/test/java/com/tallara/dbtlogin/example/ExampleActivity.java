/*
 * Builds the two beans from the extras with Gson and hands them, with loginName, to DBTLoginUtil's
 * login. The delegate it passes only logs, and the tests read those log lines back to see the
 * outcome.
 */
package com.tallara.dbtlogin.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.pdragon.common.login.AppInfoBean;
import com.pdragon.common.login.LoginConfigBean;
import com.pdragon.common.login.LoginDelegate;
import com.pdragon.common.login.UserInfo;
import com.tallara.dbtlogin.DBTLoginUtil;

/**
 * The host app's part: reads its beans from the extras "appInfo" and "loginConfig" (JSON) and
 * "loginName", logs in, and logs each result under the tag "DBTLoginExample".
 */
public class ExampleActivity extends Activity {
    public static final String TAG = "DBTLoginExample";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Gson gson = new Gson();
        // A missing extra gives Gson a null string and so a null bean, which the login answers
        // with a toast.
        AppInfoBean appInfo = gson.fromJson(getIntent().getStringExtra("appInfo"), AppInfoBean.class);
        LoginConfigBean loginConfig = gson.fromJson(getIntent().getStringExtra("loginConfig"), LoginConfigBean.class);
        // Defaults to 1 when the extra is absent.
        int loginName = getIntent().getIntExtra("loginName", 1);
        DBTLoginUtil.getInstance().login(this, loginName, appInfo, loginConfig, new LoginDelegate() {
            @Override
            public void onLoginSuccess(UserInfo info) {
                // The line is the prefix "onLoginSuccess " followed by the user JSON; tests split
                // on that prefix.
                Log.i(TAG, "onLoginSuccess " + gson.toJson(info));
            }

            @Override
            public void onLoginFailed(int tips_code, String tips_content) {
                // For example, "onLoginFailed 0 user cancel".
                Log.i(TAG, "onLoginFailed " + tips_code + " " + tips_content);
            }
        });
    }
}
