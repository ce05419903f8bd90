/*
 * Turns QQ's profile reply into a callback result. A reply whose ret is not 0 reports "fail" with
 * its ret and msg; a missing ret is read as -1. Otherwise the user id comes from the openid in the
 * Tencent session's token and the nickname from the reply, and "success" carries the UserInfo
 * JSON. SDK errors map to "fail" and cancels map to "cancel".
 */
package com.tallara.dbtlogin;

import android.app.Activity;

import com.google.gson.Gson;
import com.pdragon.common.login.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Handles QQ's profile answer: the user is the session's openid with the profile's nickname.
 */
public class QQUserInfoCallback implements IUiListener {

    private final Tencent mTencent;
    private IDBTLoginCallback callback;

    public QQUserInfoCallback(Activity act, Tencent tencent, IDBTLoginCallback callback) {
        mTencent = tencent;
        this.callback = callback;
    }

    @Override
    public void onComplete(Object obj) {
        // Assumes the SDK delivers the reply as a JSONObject.
        JSONObject json = (JSONObject) obj;
        if (json.optInt("ret", -1) != 0) {
            DBTLoginUtil.logD("获取QQ用户信息失败：" + json);
            callback.doFinish("fail", "ret:" + json.optInt("ret", -1) + ", msg:" + json.optString("msg"));
            return;
        }
        UserInfo user = new UserInfo();
        // The id is taken from the session token, not from the profile reply.
        user.userId = mTencent.getQQToken().getOpenId();
        user.nickName = json.optString("nickname");
        // The user name repeats the nickname, which is empty when the reply has none.
        user.userName = user.nickName;
        callback.doFinish("success", new Gson().toJson(user));
    }

    @Override
    public void onError(UiError uiError) {
        DBTLoginUtil.logD("获取QQ用户信息失败：code:" + uiError.errorCode + ", msg:" + uiError.errorMessage);
        // The error code, message and detail are all passed on in one string.
        callback.doFinish("fail", "code:" + uiError.errorCode + ", msg:" + uiError.errorMessage + ", detail:"
                + uiError.errorDetail);
    }

    @Override
    public void onCancel() {
        callback.doFinish("cancel", "user cancel");
    }
}
