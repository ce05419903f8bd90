package com.tallara.dbtlogin;

import android.app.Activity;
import android.content.Intent;

/**
 * A login channel (QQ, WeChat, Facebook), built by reflection from DBTLoginChannelConfig.
 */
public interface IDBTLoginChannel {
    void login(Activity activity, String appid, String key, IDBTLoginCallback callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void logout(Activity activity);

    void onNewIntent(Activity activity, Intent intent);
}
