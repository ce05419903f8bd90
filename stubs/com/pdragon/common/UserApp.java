/* Stand-in for the maker's common SDK: the app's Application, its shared preferences, device id and toasts. */
package com.pdragon.common;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.widget.Toast;

/**
 * Keeps the running Application in a static field, set in onCreate, and stores values under
 * preferences named UserApp.
 */
public class UserApp extends Application {
    private static UserApp app;

    public static UserApp curApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public String getSharePrefParamValue(Context context, String key, String defValue) {
        return context.getSharedPreferences("UserApp", Context.MODE_PRIVATE).getString(key, defValue);
    }

    public void setSharePrefParamValue(Context context, String key, String value) {
        context.getSharedPreferences("UserApp", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getDeviceId(boolean refresh) {
        return Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
