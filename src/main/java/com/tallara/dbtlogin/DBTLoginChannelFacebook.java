/*
 * Signs a user in through Facebook's LoginManager and turns its outcome into a callback result.
 * login registers a listener on a fresh CallbackManager and then starts the read-permission login.
 * The answer comes back as the host's activity result, and onActivityResult forwards it to that
 * same CallbackManager, so login must run first. Success reports the token's user id as UserInfo
 * JSON, while cancel and error report "cancel" and "fail".
 */
package com.tallara.dbtlogin;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Keep;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.pdragon.common.login.UserInfo;

import java.util.Collections;

@Keep
public class DBTLoginChannelFacebook implements IDBTLoginChannel {
    /**
     * Created anew by each login and null until the first one.
     */
    private CallbackManager callbackManager;
    public DBTLoginChannelFacebook(){
    }

    public void login(Activity activity, String appid, String key, final IDBTLoginCallback callback) {
        DBTLoginUtil.logD("DBTLoginChannelFacebook---login---app_id:" + appid);
        // A new manager for each login, so results forwarded later reach the listener registered
        // just below.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                UserInfo user = new UserInfo();
                // Only userId is filled in, so the JSON from this channel carries no nickname or
                // user name.
                user.userId = result.getAccessToken().getUserId();
                callback.doFinish("success", new Gson().toJson(user));
            }

            @Override
            public void onCancel() {
                callback.doFinish("cancel", "user cancel");
            }

            @Override
            public void onError(FacebookException error) {
                callback.doFinish("fail", error.getMessage());
            }
        });
        // Asks only for public_profile. No callback fires until the activity's result is passed to
        // onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // callbackManager is set only by login(), so results that arrive before a login are dropped.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void logout(Activity activity) {
        // Clears Facebook's session; the activity argument is not needed for this.
        LoginManager.getInstance().logOut();
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }
}
