/*
 * Logs in through the Tencent QQ SDK. login keeps one Tencent instance per object, logs out of any
 * still-valid session, then starts a fresh login whose results go to a new QQLoginCallback
 * wrapping the caller's callback. The hosting activity must forward onActivityResult here, because
 * the SDK's login result is routed to the stored callback from that method. onNewIntent does
 * nothing for this channel.
 */
package com.tallara.dbtlogin;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Keep;

import com.tencent.tauth.Tencent;

@Keep
public class DBTLoginChannelQQ implements IDBTLoginChannel {
    private Tencent mTencent;
    private Activity mAct;
    private String app_id;
    private String app_key;
    private QQLoginCallback qqUICallback;
    private IDBTLoginCallback callback;
    public DBTLoginChannelQQ(){
    }

    public void login(Activity activity, String appid, String key,IDBTLoginCallback callback) {
        this.app_id = appid;
        this.app_key = key;
        DBTLoginUtil.logD("DBTLoginChannelQQ---login---app_id:"+ app_id);
        // The id and key are stored even when the callback is null, but in that case no SDK
        // instance is created and no login starts.
        if(callback==null){
            DBTLoginUtil.logE("接受QQ接口的回调为空");
            return;
        }
        this.callback = callback;
        mAct = activity;
        // The instance is created with the first app id. Later calls reuse it even if a different
        // id is passed.
        if (null == mTencent) {
            mTencent = Tencent.createInstance(app_id, mAct.getApplicationContext());
        }

        if (!mTencent.isSessionValid()) {
            DBTLoginUtil.logD( "-->qq isSessionValid =false 登录无效了 开始登录");
            qqUICallback = new QQLoginCallback(mAct, mTencent,callback);
            mTencent.login(mAct, "all", qqUICallback);

        } else {
            DBTLoginUtil.logD("-->qq isSessionValid =true 登录要有效 再登录需要退出");

            logout(mAct);
            qqUICallback = new QQLoginCallback(mAct, mTencent,callback);
            mTencent.login(mAct, "all", qqUICallback);

        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DBTLoginUtil.logD("-->onActivityResult " + requestCode + " resultCode=" + resultCode);
        // request codes used by the Tencent SDK for login results
        if (requestCode == 11101 || requestCode == 10102) {
            // qqUICallback is null until login has run, so results arriving before then are
            // dropped.
            if (qqUICallback != null) {
                Tencent.onActivityResultData(requestCode, resultCode, data, qqUICallback);
            }
        }
    }

    public void logout(Activity activity) {
        DBTLoginUtil.logD("-->logout " );
        // Creating the instance here lets logout run before any login, using whatever app_id was
        // last stored.
        if (null == mTencent) {
            mTencent = Tencent.createInstance(app_id, activity.getApplicationContext());
        }
        mTencent.logout(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }


}
