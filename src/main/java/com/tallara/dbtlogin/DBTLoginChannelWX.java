/*
 * Signs a user in with WeChat. login sends an auth request through the WeChat SDK. The reply
 * arrives as a new intent, onNewIntent hands it back to the SDK, and onResp sorts it by error
 * code. For a granted code, a background thread trades the code on WeChat's web API for an access
 * token and openid, reads the profile, and reports to the callback on the activity's UI thread.
 * The app id, key, activity and callback are kept from login for these later steps, so login must
 * run before any reply is handled.
 */
package com.tallara.dbtlogin;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.pdragon.common.login.UserInfo;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

@Keep
public class DBTLoginChannelWX implements IDBTLoginChannel, IWXAPIEventHandler {
    // WeChat's web API; a run or a test points it at another host.
    static String API_HOST = "https://api.weixin.qq.com";
    private IWXAPI api;
    private Activity mAct;
    private String app_id;
    private String app_key;
    private IDBTLoginCallback callback;
    public DBTLoginChannelWX(){
    }

    public void login(Activity activity, String appid, String key, IDBTLoginCallback callback) {
        this.app_id = appid;
        this.app_key = key;
        this.callback = callback;
        mAct = activity;
        DBTLoginUtil.logD("DBTLoginChannelWX---login---app_id:" + app_id);
        // Kept for onNewIntent; while it is null, incoming intents are ignored.
        api = WXAPIFactory.createWXAPI(activity, app_id, true);
        api.registerApp(app_id);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // A millisecond timestamp as the request state, which the reply echoes.
        req.state = String.valueOf(System.currentTimeMillis());
        api.sendReq(req);
    }

    // WeChat answers through a new intent of the login activity.
    public void onNewIntent(Activity activity, Intent intent) {
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    public void onReq(BaseReq req) {
    }

    public void onResp(BaseResp resp) {
        DBTLoginUtil.logD("DBTLoginChannelWX---onResp---errCode:" + resp.errCode);
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // This cast holds for replies to the SendAuth request sent by login.
            final String code = ((SendAuth.Resp) resp).code;
            // The two web calls block, so they run off the calling thread; fetchUser posts the
            // result back itself.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    fetchUser(code);
                }
            }).start();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callback.doFinish("cancel", "user cancel");
        } else {
            // Any other code is reported by its number; for example, ERR_AUTH_DENIED gives
            // "errCode:-4".
            callback.doFinish("fail", "errCode:" + resp.errCode);
        }
    }

    /** Trades the code for a token, reads the profile, and reports on the UI thread. */
    private void fetchUser(String code) {
        String result;
        String msg;
        try {
            // The first call sends the key as secret. get throws on an errcode answer; for
            // example, 40029 becomes "errcode:40029, errmsg:invalid code".
            JSONObject token = get("/sns/oauth2/access_token?appid=" + encode(app_id) + "&secret=" + encode(app_key)
                    + "&code=" + encode(code) + "&grant_type=authorization_code");
            // The second call uses the token's access_token and openid. getString throws if either
            // is missing, and that lands in the catch.
            JSONObject info = get("/sns/userinfo?access_token=" + encode(token.getString("access_token"))
                    + "&openid=" + encode(token.getString("openid")));
            UserInfo user = new UserInfo();
            // openid is required. A missing nickname becomes an empty string, and the nickname
            // also fills userName.
            user.userId = info.getString("openid");
            user.nickName = info.optString("nickname");
            user.userName = user.nickName;
            result = "success";
            msg = new Gson().toJson(user);
        } catch (Exception e) {
            DBTLoginUtil.logE("DBTLoginChannelWX---fetchUser:" + e);
            result = "fail";
            msg = e.getMessage();
        }
        final String finalResult = result;
        final String finalMsg = msg;
        // The result always goes through the activity's UI thread, whether the fetch succeeded or
        // failed.
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.doFinish(finalResult, finalMsg);
            }
        });
    }

    private static String encode(String value) throws Exception {
        // Percent-encodes each query value as UTF-8.
        return URLEncoder.encode(value, "UTF-8");
    }

    /** A GET on WeChat's web API; an answer with a non-zero errcode throws its errmsg. */
    private static JSONObject get(String path) throws Exception {
        // API_HOST is read on each call, so changing it redirects later requests;
        // try-with-resources closes the stream.
        try (InputStream in = new URL(API_HOST + path).openStream()) {
            // The \A delimiter makes next() return the whole body as a single token.
            JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            // A missing errcode counts as 0, which means success.
            if (json.optInt("errcode", 0) != 0) {
                throw new Exception("errcode:" + json.getInt("errcode") + ", errmsg:" + json.optString("errmsg"));
            }
            return json;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void logout(Activity activity) {
    }
}
