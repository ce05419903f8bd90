/*
 * Runs one channel's login flow. onCreate reads a JSON platform config from the launching intent,
 * picks the implementation for DBTLoginUtil.curChannel, and calls its login with this activity as
 * both host and callback. The implementation is kept in a field so that later onNewIntent and
 * onActivityResult calls reach the same object. Every exit goes through doFinish, which reports a
 * result string and message to the DBTLoginUtil singleton before closing the activity.
 */
package com.tallara.dbtlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.pdragon.common.login.LoginConfigBean;

public class DBTLoginActivity extends Activity implements IDBTLoginCallback {
    private IDBTLoginChannel channelImp;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DBTLoginUtil.logD("DBTLoginActivity---onCreate");
        // A non-null saved state means the activity is being recreated. Instead of restarting
        // login it reports "unknown" and closes, leaving channelImp null so later forwarding is
        // skipped.
        if (savedInstanceState != null) {
            doFinish("unknown", "");
        }else{
            Intent intent = getIntent();
            String data = intent.getStringExtra("com.tallara.dbtlogin.DBTLoginActivity.LOGIN");
            DBTLoginUtil.logD("DBTLoginActivity---onCreate---data:"+data);
            if(!TextUtils.isEmpty(data)){
                channelImp = DBTLoginUtil.getCurChannelImp(DBTLoginUtil.curChannel);
                LoginConfigBean.PlatformConfigBean platformConfig = new Gson().fromJson(data, LoginConfigBean.PlatformConfigBean.class);
                channelImp.login(this,platformConfig.getId(),platformConfig.getKey(),this);
            }else{
                DBTLoginUtil.logE("跳转登录页面数据为空");
                doFinish("fail", "intent login is empty");
            }
        }
        // An empty view is the only content. A tap on it is treated as the user giving up and
        // reports "fail".
        View view = new View(this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish("fail","用户取消登录");
            }
        });
        setContentView(view);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DBTLoginUtil.logD("DBTLoginActivity---onNewIntent");
        if(channelImp!=null){
            channelImp.onNewIntent(this,intent);
        }
    }

    public void doFinish(String result, String errMsg) {
        DBTLoginUtil.logD("DBTLoginActivity---doFinish---result:"+result+",errMsg:"+errMsg);
        DBTLoginUtil.getInstance().doFinish(result, errMsg);
        finish();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DBTLoginUtil.logD("DBTLoginActivity---onActivityResult---requestCode:"+requestCode+",resultCode:"+resultCode);
        if(channelImp!=null){
            channelImp.onActivityResult(requestCode, resultCode,data);
        }
    }
}
