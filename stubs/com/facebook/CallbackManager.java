/*
 * Stand-in for the Facebook SDK (a sign-in service): turns the login screen's activity result
 * into the registered callback's call.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

/**
 * Holds one login callback and answers only request code 64206, building the token from the
 * result's access_token and user_id extras.
 */
public class CallbackManager {
    public static final int REQUEST_LOGIN = 64206;
    private FacebookCallback<LoginResult> callback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_LOGIN || callback == null) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra("access_token");
        String userId = data == null ? null : data.getStringExtra("user_id");
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (resultCode == Activity.RESULT_OK && token != null && userId != null) {
            callback.onSuccess(new LoginResult(new AccessToken(token, userId)));
        } else {
            callback.onError(new FacebookException("login failed, result code " + resultCode));
        }
        return true;
    }
}
