/*
 * Runs the app's login flow from one shared instance. login() checks its arguments and stores the
 * activity, config and delegate. Then, by login type, it returns a tourist at once, starts
 * PayManagerTemplate's third-party login, or shows a chooser dialog whose buttons launch a
 * per-channel activity carrying that channel's platform config as JSON. Channel code reports back
 * through doFinish, which on success parses the returned JSON into a UserInfo typed by the static
 * curChannel and hands it to the stored delegate. Tourist profiles are kept as AES-encrypted JSON
 * in shared preferences.
 */
package com.tallara.dbtlogin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pdragon.ad.PayManagerTemplate;
import com.pdragon.common.BaseActivityHelper;
import com.pdragon.common.UserApp;
import com.pdragon.common.login.AppInfoBean;
import com.pdragon.common.login.LoginConfigBean;
import com.pdragon.common.login.LoginDelegate;
import com.pdragon.common.login.UserInfo;
import com.pdragon.common.managers.DBTClient;
import com.pdragon.common.managers.PrivacyManager;
import com.pdragon.common.policy.PrivacyHelper;
import com.pdragon.common.utils.AESCrypt;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * 登录工具类
 */
public class DBTLoginUtil {
    /**
     * Key given to AESCrypt both when saving and when reading the stored profile; if it changes,
     * profiles saved earlier no longer decrypt and getUserInfo falls back to a new tourist.
     */
    private final String PASSWORD="2019we0719dobest";

    private static String LOG_TAG="DBTLogin";
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built object.
     */
    private static volatile DBTLoginUtil instance;
    private Dialog selectDialog;
    /**
     * Gates both logD and logE; when false, nothing from this class is written to the log.
     */
    public static boolean DEBUG=true;
    /**
     * Key of the channel the user last picked in the dialog, set by doLogin; doFinish,
     * onActivityResult, getLoginFromServer and the account-switch logout all read it. It is
     * static, so it outlives any one login call, and it stays empty until a channel button is
     * tapped.
     */
    static String curChannel = "";
    private LoginDelegate loginDelegate;
    private LoginConfigBean loginConfigBean;
    /**
     * Set only by generateTourist and serialized by setLocalUserInfo; reading a stored profile
     * through getUserInfo does not fill it.
     */
    private static UserInfo currentUserInfo;
    private static int REQUEST_CODE_LOGIN=1020;//登录请求
    /**
     * Kept by login so getLocalUserId has a context for reading preferences; it is null until
     * login has run.
     */
    private Activity activity;
    private AppInfoBean appInfoBean;

    private DBTLoginUtil(){

    }

    //获取单例
    public static DBTLoginUtil getInstance(){
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each building one.
        if(instance==null){
            synchronized (DBTLoginUtil.class){
                if(instance==null){
                    instance=new DBTLoginUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 游客登陆  userid=  deviceId+随机数
     * @return
     */
    private String getLocalUserId() {
        logD("getLocalUserId");
        return getUserInfo(activity).userId;
    }

    /**
     * 获取用户信息
     * @param context
     */
    public UserInfo getUserInfo(Context context) {
        logD("getUserInfo");
        // An empty result means no profile has been saved yet, which leads to a new tourist.
        String str = UserApp.curApp().getSharePrefParamValue(context, "login_user_info", "");
        UserInfo userInfo;
        if (!str.equals("")) {
            try {
                // Any exception from decrypting or parsing is caught and replaced by a fresh
                // tourist, and generating that tourist also overwrites the stored value.
                String jstr = AESCrypt.decrypt(str,PASSWORD,"0000000000000000");
                Gson gson = new Gson();
                userInfo = gson.fromJson(jstr, UserInfo.class);
            } catch (Exception e) {
                userInfo = generateTourist(context);
            }
        } else {
            userInfo = generateTourist(context);
        }
        return userInfo;
    }

    /**
     * 创建游客用户信息
     */
    private UserInfo generateTourist(Context context) {
        logD("generateTourist");
        UserInfo user = new UserInfo();
        // Device id, a dash, then a double in [100000, 1000000). For example, Math.random() 0.5
        // gives (4.5+1)*100000 = 550000.0, so the id ends in "-550000.0". A new value is drawn on
        // each call, so separately generated tourists get different ids.
        user.userId = UserApp.getDeviceId(false) + "-" + (Math.random() * 9+1) * 100000;
        user.nickName = "游客";
        user.userName = "游客";
        user.type = UserInfo.UserType.TOURIST;
        // The static field must be set first because setLocalUserInfo serializes currentUserInfo,
        // not a parameter.
        currentUserInfo = user;
        setLocalUserInfo(context);
        return user;
    }

    /**
     * 将 usr 转成json 保存到缓存中
     */
    private void setLocalUserInfo(Context context) {
        logD("setLocalUserInfo");
        String jsonStr = "";
        if (currentUserInfo != null) {
            Gson g = new Gson();
            jsonStr = g.toJson(currentUserInfo);
        }
        // Encrypted with the same key and IV that getUserInfo decrypts with, then written under
        // the same preference name it reads.
        jsonStr=AESCrypt.encrypt(jsonStr,PASSWORD,"0000000000000000");
        UserApp.curApp().setSharePrefParamValue(context, "login_user_info", jsonStr);
    }

    /**
     * 覆盖本地用户信息
     * @param context
     * @param accountName
     */
    public void coverUserInfo(Activity context,String accountName){
        logD("coverUserInfo");
        // Only the "01" account rewrites the stored profile, using whatever currentUserInfo holds
        // now; while it is null (a new process) the stored profile is kept. A null accountName throws.
        if(accountName.equals("01") && currentUserInfo != null){
            setLocalUserInfo(context);
        }
    }

    /**
     * 登录
     *
     * @param context         activity
     * @param loginName   登录名称 -------> 登录类型
     * @param appInfoBean     appInfoBean
     * @param loginConfigBean loginConfigBean
     * @param delegate        回调
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void login(final Activity context, final int loginName, AppInfoBean appInfoBean, LoginConfigBean loginConfigBean, final LoginDelegate delegate) {
        logD("login");
        // A null activity only logs and returns; the delegate gets no callback.
        if (context == null) {
            logE("login context is null");
            return;
        }
        
        // Stored before the argument checks, so it is replaced even when the call then stops
        // early.
        activity = context;
        // Missing beans or an empty dbtId only show a toast and return without calling the
        // delegate.
        if (appInfoBean == null || loginConfigBean == null) {
            UserApp.showToast(context, "参数为null,请找开发检查");
            return;
        }
        if(appInfoBean.getDbtId().equals("")){
            UserApp.showToast(context, "dbtId为空,请找开发检查");
            return;
        }
        //检查配置
        String appLoginType = loginConfigBean.getAppLoginType();
        // This check only warns. The toast appears when all of these hold at once: QQ has an empty
        // id, WeChat has an empty id or key, a Facebook string is empty or "1", and no platform
        // config exists. If the QQ or WeChat config is null the check passes. Login continues
        // either way.
        try{
            // getIdentifier returns 0 for a missing resource and getString(0) throws, so a build
            // without these strings lands in the catch and shows the same warning.
            String facebookAppId = context.getString(context.getResources().getIdentifier("facebook_app_id", "string", context.getPackageName()));
            String facebookProtocolScheme = context.getString(context.getResources().getIdentifier("fb_login_protocol_scheme", "string", context.getPackageName()));

            if((loginConfigBean.getQq() != null && loginConfigBean.getQq().getId().equals("")) && (loginConfigBean.getWx()!=null && (loginConfigBean.getWx().getId().equals("") || loginConfigBean.getWx().getKey().equals(""))) && (TextUtils.isEmpty(facebookAppId) || "1".equals(facebookAppId) || TextUtils.isEmpty(facebookProtocolScheme) || "1".equals(facebookProtocolScheme)) && loginConfigBean.getPlatform()== null){
                UserApp.showToast(context, "登录参数配置错误");
            }
        }catch (Exception e){
            UserApp.showToast(context, "登录参数配置错误");
        }

        logD("uiType:"+loginName);
        logD("appInfoBean:"+appInfoBean.toString());
        logD("appLoginType:"+appLoginType);
        // Kept for later callbacks: doLogin reads the config, while doFinish and the non-forced
        // relogin path read the delegate.
        this.loginConfigBean = loginConfigBean;
        this.loginDelegate = delegate;
        this.appInfoBean = appInfoBean;

        // Exactly "0" means tourist: the id comes from the stored or newly generated profile, and
        // success is reported before login returns.
        if ("0".equals(appLoginType)) {//游客登录
            final UserInfo uInfo = new UserInfo();
            uInfo.userId = getLocalUserId();
            uInfo.nickName = "游客";
            uInfo.userName = "游客";
            uInfo.type = UserInfo.UserType.TOURIST;
            if (delegate != null) {
                delegate.onLoginSuccess(uInfo);
            }
        } else if("2".equals(appLoginType)){//自动登录
            // "2" starts the third-party SDK login with forceLogin true, so a failure shows the
            // retry-or-exit dialog instead of reaching the delegate.
            reLoginThirdSDK(context,true,delegate);
        } else{
            // Any other value is read as a set of digits for the dialog; "034", for example, shows
            // the tourist, QQ and WeChat buttons and hides Facebook.
            showLoginDialog(context, loginName, appLoginType,delegate);
        }
    }

    /**
     * 重新登录第三方
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void reLoginThirdSDK(final Activity context, final boolean forceLogin,final LoginDelegate callback){
        logD("reLoginThirdSDK");
        // On success the SDK's UserInfo is turned back into JSON so it passes through the same
        // parse-and-type step as channel logins; if curChannel is still empty, the type becomes
        // SDK.
        PayManagerTemplate.getInstance().thirdUserLogin(new LoginDelegate() {
            @Override
            public void onLoginSuccess(UserInfo info) {
                getLoginFromServer(new Gson().toJson(info),callback);
            }

            @Override
            public void onLoginFailed(int tips_code, String tips_content) {
                // Non-forced failures go to the stored loginDelegate field, not to the callback
                // argument.
                if(!forceLogin){
                    loginDelegate.onLoginFailed(0, tips_content);
                }else{
                    // All five dialog strings are looked up by name in the host package, so each
                    // must exist there for getString to return.
                    int loginTitleId = context.getResources().getIdentifier("login_title", "string", context.getPackageName());
                    String title = context.getString(loginTitleId);
                    int hintId = context.getResources().getIdentifier("login_hint", "string", context.getPackageName());
                    String hint = context.getString(hintId);
                    int loginAgainId = context.getResources().getIdentifier("login_again", "string", context.getPackageName());
                    String loginAgain = context.getString(loginAgainId);
                    int exitAppId = context.getResources().getIdentifier("exit_app", "string", context.getPackageName());
                    String exitApp = context.getString(exitAppId);
                    int loginFailedHintId = context.getResources().getIdentifier("login_failed_hint", "string", context.getPackageName());
                    final String failed = context.getString(loginFailedHintId);
                    AlertDialog.Builder builder;
                    // The Material alert theme exists from Lollipop, which matches the TargetApi
                    // annotation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(context);
                    }
                    builder.setTitle(title).setMessage(hint)
                            .setPositiveButton(loginAgain, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Retry starts a fresh SDK login with the same callback, so
                                    // the user can loop through this dialog until login succeeds
                                    // or they exit.
                                    reLoginThirdSDK(context,true,callback);
                                }
                            })
                            .setNegativeButton(exitApp, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UserApp.showToast(context, failed);
                                    // new Handler() binds to the looper of the thread running
                                    // onClick, so the exit runs there 2000 ms later, after the
                                    // toast has had time to appear.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            context.finish();
                                            android.os.Process.killProcess(android.os.Process.myPid());
                                            System.exit(0);
                                        }
                                    }, 2000);
                                }
                            });
                    // Not cancelable, so back or an outside tap cannot dismiss it; the two buttons
                    // are the only ways out.
                    builder.setCancelable(false);
                    builder.create().show();
                }
            }
        });

    }

    /**
     * 弹出登录Dialog
     *
     * @param context         activity
     * @param loginType       登录类型
     * @param loginConfigType 登录类型
     * @param callback        回调
     */
    private void showLoginDialog(final Context context, final int loginType, final String loginConfigType, final LoginDelegate callback) {
        logD("showLoginDialog");
        // A one-element array, so the anonymous listeners below can both change and read the
        // checkbox state.
        final boolean[] isChecked = {false};
        // The style, layout, view ids and strings are all found by name in the host app's package,
        // so they must exist there under these names.
        int style = context.getResources().getIdentifier("dbtlogin_dialog_style",
                "style", context.getPackageName());
        selectDialog = new Dialog(context, style);
        selectDialog.setCancelable(false);
        selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int layout = context.getResources().getIdentifier("dbtlogin_dialog_select", "layout", context.getPackageName());
        // The layout must be set before the findViewById calls below, which search the dialog's
        // content.
        selectDialog.setContentView(layout);

        Window window = selectDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics d = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = d.widthPixels;

        int youkeLlId = context.getResources().getIdentifier("dbtlogin_youke_ll", "id", context.getPackageName());
        int qqLlId = context.getResources().getIdentifier("dbtlogin_qq_ll", "id", context.getPackageName());
        int wxLlId = context.getResources().getIdentifier("dbtlogin_wx_ll", "id", context.getPackageName());
        int fbLlId = context.getResources().getIdentifier("dbtlogin_facebook_ll", "id", context.getPackageName());
        int typeTvId = context.getResources().getIdentifier("dbtlogin_type_tv", "id", context.getPackageName());
        int checkBoxIvId = context.getResources().getIdentifier("dbtlogin_checkbox_iv", "id", context.getPackageName());
        int dbtCloseIvId = context.getResources().getIdentifier("dbt_close_iv", "id", context.getPackageName());
        int yhxyTvId = context.getResources().getIdentifier("dbtlogin_yhxy_tv", "id", context.getPackageName());
        int yszcTvId = context.getResources().getIdentifier("dbtlogin_yszc_tv", "id", context.getPackageName());

        int linearLayoutId = context.getResources().getIdentifier("dbtlogin_linear_layout", "id", context.getPackageName());

        int changeStringId = context.getResources().getIdentifier("com_login_chang", "string", context.getPackageName());
        int cancelStringId = context.getResources().getIdentifier("com_login_cancel", "string", context.getPackageName());
        int agreeStringId = context.getResources().getIdentifier("com_login_agree", "string", context.getPackageName());
        int agreementStringId = context.getResources().getIdentifier("com_login_agreement", "string", context.getPackageName());

        // Read once, when the dialog is built. With privacy already agreed, the agreement row is
        // hidden (INVISIBLE, so it keeps its space) and the login buttons work without the
        // checkbox.
        boolean isAgree = DBTClient.getManager(PrivacyManager.class).isAgreePrivacy();
        if(isAgree){
            selectDialog.findViewById(linearLayoutId).setVisibility(View.INVISIBLE);
        }else{
            selectDialog.findViewById(linearLayoutId).setVisibility(View.VISIBLE);
        }

        // Each button is shown when its digit appears anywhere in the config string.
        if (loginConfigType.contains("0")) {
            selectDialog.findViewById(youkeLlId).setVisibility(View.VISIBLE);
        } else {
            selectDialog.findViewById(youkeLlId).setVisibility(View.GONE);
        }

        if (loginConfigType.contains("3")) {
            selectDialog.findViewById(qqLlId).setVisibility(View.VISIBLE);
        } else {
            selectDialog.findViewById(qqLlId).setVisibility(View.GONE);
        }

        if (loginConfigType.contains("4")) {
            selectDialog.findViewById(wxLlId).setVisibility(View.VISIBLE);
        } else {
            selectDialog.findViewById(wxLlId).setVisibility(View.GONE);
        }

        if (loginConfigType.contains("6")) {
            selectDialog.findViewById(fbLlId).setVisibility(View.VISIBLE);
        } else {
            selectDialog.findViewById(fbLlId).setVisibility(View.GONE);
        }

        // loginType 0 is account-switch mode: the title changes, the tourist button is hidden but
        // keeps its space, and the previously used channel is logged out.
        if (loginType == 0) {//切换
            ((TextView) selectDialog.findViewById(typeTvId)).setText(context.getString(changeStringId));
            selectDialog.findViewById(youkeLlId).setVisibility(View.INVISIBLE);
            // Any failure during logout is swallowed, including when no implementation could be
            // created and getCurChannelImp returned null.
            try{
                if(!curChannel.equals("")) {
                    DBTLoginUtil.getCurChannelImp(curChannel).logout((Activity) context);
                }
            }catch (Exception e){

            }
        }

        ((CheckBox) selectDialog.findViewById(checkBoxIvId)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                isChecked[0] = checked;
            }
        });

        // Closing counts as a cancel: the dialog goes away and the callback gets a failure
        // carrying the cancel text.
        selectDialog.findViewById(dbtCloseIvId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivityHelper.onEvent("DBTJHLogin", "dlg_cancel");
                BaseActivityHelper.onNewEvent("dbt_jh_login_dlg_cancle");
                dismissDialog();
                if (callback != null) {
                    callback.onLoginFailed(0, context.getString(cancelStringId));
                }
            }
        });
        //点击qq登录
        selectDialog.findViewById(qqLlId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A channel starts only when the checkbox is ticked or privacy was already agreed
                // when the dialog was built; otherwise a toast asks for agreement and the dialog
                // stays open.
                if (isChecked[0] || isAgree) {
                    doLogin((Activity) context, "qq");
                } else {
                    UserApp.showToast(context, context.getString(agreeStringId));
                }
            }
        });
        //点击微信登录
        selectDialog.findViewById(wxLlId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChecked[0] || isAgree) {
                    doLogin((Activity) context, "wx");
                } else {
                    UserApp.showToast(context, context.getString(agreeStringId));
                }
            }
        });
        //点击facebook登录
        selectDialog.findViewById(fbLlId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChecked[0] || isAgree) {
                    doLogin((Activity) context, "facebook");
                } else {
                    UserApp.showToast(context, context.getString(agreeStringId));
                }
            }
        });
        //游客登录
        selectDialog.findViewById(youkeLlId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tourist choice dismisses the dialog directly and leaves curChannel
                // unchanged, so a later doFinish still uses the previous channel.
                selectDialog.dismiss();
                UserInfo uInfo = new UserInfo();
                uInfo.userId = getLocalUserId();
                uInfo.nickName = "游客";
                uInfo.userName = "游客";
                uInfo.type = UserInfo.UserType.TOURIST;
                if (callback != null) {
                    callback.onLoginSuccess(uInfo);
                }
            }
        });
        //用户协议
        selectDialog.findViewById(yhxyTvId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyHelper.gotoTermsServiceStatic((Activity)context);
            }
        });
        //隐私政策
        selectDialog.findViewById(yszcTvId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyHelper.gotoPrivacyPolicyStatic((Activity)context);
            }
        });

        // The show events are logged only after show() returns.
        selectDialog.show();
        BaseActivityHelper.onEvent("DBTJHLogin", "dlg_show");
        BaseActivityHelper.onNewEvent("dbt_jh_login_dlg_show");
    }

    /**
     * 取消登录Dialog
     */
    private void dismissDialog() {
        logD("dismissDialog");
        // Guards against null and an already closed dialog, so repeated calls do nothing more.
        if (selectDialog != null && selectDialog.isShowing()) {
            selectDialog.dismiss();
        }
    }

    /**
     * 执行登录
     * @param activity
     * @param channel
     */
    private void doLogin(Activity activity, String channel) {
        logD("doLogin");
        // Set before launching, so the result that later arrives through doFinish is counted and
        // typed under this channel.
        curChannel = channel;
        try {
            logD("解析登录渠道:" + curChannel);
            BaseActivityHelper.onEvent("DBTJHLogin", curChannel + "_start");
            HashMap<String, Object> spDataMap = new HashMap<>();
            spDataMap.put("name", curChannel);
            BaseActivityHelper.onNewEvent("dbt_jh_login_start", spDataMap);
            // WeChat needs an activity named after the package, started by explicit component: for
            // example, "com.example.app" gives "com.example.app.wxapi.WXEntryActivity".
            if (DBTLoginChannelConfig.WX.name.equals(curChannel)) {
                String packageName = activity.getPackageName();
                Intent intent = new Intent();
                ComponentName cn = new ComponentName(activity, packageName + ".wxapi.WXEntryActivity");
                intent.setComponent(cn);
                // The channel's platform config travels as JSON under the same extra key on both
                // paths.
                intent.putExtra("com.tallara.dbtlogin.DBTLoginActivity.LOGIN", new Gson().toJson(loginConfigBean.getPlatform(channel)));
                activity.startActivity(intent);
            } else {
                // All other channels run through DBTLoginActivity.
                Intent intent = new Intent(activity, DBTLoginActivity.class);
                intent.putExtra("com.tallara.dbtlogin.DBTLoginActivity.LOGIN", new Gson().toJson(loginConfigBean.getPlatform(channel)));
                activity.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            // A missing activity is only logged; the delegate gets no callback and the dialog
            // stays open.
            e.printStackTrace();
            logE("请检查AndroidManifest.xml中是否注册了 包名.wxapi.WXEntryActivity的类");
        }
    }

    public static void logD(String msg){
        if (DEBUG) Log.d(LOG_TAG, msg);
    }

    static void logE(String msg){
        if(DEBUG) Log.e(LOG_TAG,msg);
    }

    public void doFinish(String retCode, String tips) {
        logD("doFinish");
        // "success" means tips holds the user's JSON; any other code is a failure whose message is
        // tips. A null retCode throws here.
        if (retCode.equals("success")) {
            getLoginFromServer(tips,loginDelegate);
        } else {
            // Only "cancel" and "fail" record events; other codes go straight to the failure
            // callback.
            if ("cancel".equals(retCode)) {
                BaseActivityHelper.onEvent("DBTJHLogin", curChannel + "_cancel");
                HashMap<String, Object> spDataMap = new HashMap<>();
                spDataMap.put("name", curChannel);
                BaseActivityHelper.onNewEvent("dbt_jh_login_cancle", spDataMap);

            } else if ("fail".equals(retCode)) {
                BaseActivityHelper.onEvent("DBTJHLogin", curChannel + "_failed");
                HashMap<String, Object> spDataMap = new HashMap<>();
                spDataMap.put("name", curChannel);
                BaseActivityHelper.onNewEvent("dbt_jh_login_failed", spDataMap);
            }
            if (loginDelegate != null) {
                loginDelegate.onLoginFailed(0, tips);
            }
            // The dialog is dismissed after the delegate has heard of the failure.
            dismissDialog();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logD("DBTLoginUtil---onActivityResult---requestCode:"+requestCode+",resultCode:"+resultCode);
        // Skipped when no channel has been picked yet.
        if(!curChannel.equals("")) {
            // Forwards to an instance built by reflection on each call, so it carries no instance
            // fields from earlier calls.
            DBTLoginUtil.getCurChannelImp(curChannel).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 向服务端获取登录状态
     */
    private void getLoginFromServer(String tipsStr,LoginDelegate callback) {
        logD("getLoginFromServer---userInfo:"+tipsStr);
        // No request is made here: the given JSON is parsed as is, and only its type field is
        // replaced.
        UserInfo uInfo = new Gson().fromJson(tipsStr, UserInfo.class);
        UserInfo.UserType uType;
        // For example, curChannel "wx" gives WECHAT, while an empty or unknown key gives SDK.
        switch (curChannel) {
            case "qq":
                uType = UserInfo.UserType.QQ;
                break;
            case "wx":
                uType = UserInfo.UserType.WECHAT;
                break;
            case "facebook":
                uType = UserInfo.UserType.FACEBOOK;
                break;
            default:
                uType = UserInfo.UserType.SDK;
                break;
        }
        uInfo.type = uType;
        // Success events are logged only when a channel is set, so an SDK login with an empty
        // curChannel records none.
        if (!curChannel.isEmpty()) {
            BaseActivityHelper.onEvent("DBTJHLogin", curChannel + "_success");
            HashMap<String, Object> spDataMap = new HashMap<>();
            spDataMap.put("name", curChannel);
            BaseActivityHelper.onNewEvent("dbt_jh_login_success", spDataMap);
        }

        logD("getLoginFromServer---beforeSuccess---uInfo.type:"+uInfo.type);
        // Success is reported before the dialog is dismissed.
        callback.onLoginSuccess(uInfo);
        dismissDialog();
    }

    /**
     * 获取当前登录方式的 实现类
     *
     * @param curChannel
     * @return
     */
    public static IDBTLoginChannel getCurChannelImp(String curChannel) {
        logD("getCurChannelImp---channelKey:"+curChannel);
        // The key is mapped to a class name by DBTLoginChannelConfig and instantiated; any failure
        // yields null, which the cast passes through.
        return (IDBTLoginChannel) newInstance(DBTLoginChannelConfig.getClassByKey(curChannel));
    }

    /**
     * 使用class name 反射
     *
     * @param className
     * @return
     */
    private static Object newInstance(String className) {
        // Needs a public no-argument constructor; a missing class or constructor, or an exception
        // from the constructor, is logged and turned into null.
        try {
            Class<?> clz = Class.forName(className);
            Constructor<?> constructor = clz.getConstructor();
            return constructor.newInstance();
        } catch (Exception e) {
            logE("newInstance error:"+e.getMessage());
            e.printStackTrace();
        }
        return null;
    }
}
