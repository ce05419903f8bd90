/*
 * Receives the QQ SDK's login result and turns it into calls on IDBTLoginCallback. On completion
 * it reads the access token, expiry and open id, and stores them on the Tencent instance. It then
 * requests the profile through a QQUserInfoCallback that shares the same callback. Errors and
 * cancels report "fail" or "cancel" to doFinish.
 */
package com.tallara.dbtlogin;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQLoginCallback implements IUiListener {

    private final Activity mAct;
    private final Tencent mTencent;
    private IDBTLoginCallback callback;

    public QQLoginCallback(Activity act, Tencent tencent, IDBTLoginCallback callback) {
        mAct = act;
        mTencent = tencent;
        this.callback=callback;
    }

    /**
     * 获取用户数据：昵称，头像
     */
    public void doCompleteGetUserInfo() {
        //用户信息
        UserInfo userInfo = new UserInfo(mAct, mTencent.getQQToken());
        // The profile request uses the token stored in onComplete; its result is delivered to
        // QQUserInfoCallback, not here.
        userInfo.getUserInfo(new QQUserInfoCallback(mAct,mTencent,callback));
    }

    @Override
    public void onComplete(Object obj) {
        JSONObject json = (JSONObject) obj;
        try {
            // getString throws when a key is missing, which ends in the catch and a "fail" result.
            String qqToken = json.getString("access_token");
            String qqExpiresIn = json.getString("expires_in");
            String qqOpenId = json.getString("openid");
            // The tokens are applied only when all three are non-empty; the profile request runs
            // either way.
            if (!TextUtils.isEmpty(qqToken) && !TextUtils.isEmpty(qqExpiresIn) && !TextUtils.isEmpty(qqOpenId)) {
                mTencent.setAccessToken(qqToken, qqExpiresIn);
                mTencent.setOpenId(qqOpenId);
            }
            doCompleteGetUserInfo();
        } catch (Exception e) {
            DBTLoginUtil.logD("登录失败：onComplete 解析数据异常");
            callback.doFinish("fail","解析数据异常");
        }
    }

    @Override
    public void onError(UiError uiError) {
        DBTLoginUtil.logD("登录失败：code:" + uiError.errorCode + ", msg:" + uiError.errorMessage + ", detail:"
                + uiError.errorDetail);
        callback.doFinish("fail","code:" + uiError.errorCode + ", msg:" + uiError.errorMessage + ", detail:"
                + uiError.errorDetail);
    }

    @Override
    public void onCancel() {
        DBTLoginUtil.logD("登录取消");
        callback.doFinish("cancel", "user cancel");
    }

}
