package com.tallara.dbtlogin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.pdragon.common.UserApp;
import com.tallara.dbtlogin.example.ExampleActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Starts ExampleActivity, the host, as a new user would, and reads what its delegate logged. */
@RunWith(RobolectricTestRunner.class)
public abstract class LoginTestBase {
    protected Application app;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        DBTLoginUtil.curChannel = "";
    }

    protected Activity start(String loginConfig, int loginName) {
        Intent intent = new Intent().putExtra("appInfo", "{\"dbtId\":\"d1\"}")
                .putExtra("loginConfig", loginConfig).putExtra("loginName", loginName);
        return start(intent);
    }

    /** Agrees to privacy, taps a row of the dialog and starts the login screen that the tap asks for. */
    protected Activity tapRow(String loginConfig, String row) {
        UserApp.curApp().setSharePrefParamValue(app, "agree_privacy", "1");
        start(loginConfig, 1);
        dialogView(row).performClick();
        Intent loginScreen = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(DBTLoginActivity.class, loginScreen).setup().get();
    }

    protected Activity start(Intent intent) {
        return Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
    }

    /** The last line that the host's delegate logged, or null. */
    protected String result() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(ExampleActivity.TAG);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    protected int id(String name, String type) {
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }

    protected String string(String name) {
        return app.getString(id(name, "string"));
    }

    /** A view of the login selection dialog. */
    protected View dialogView(String name) {
        return ShadowDialog.getLatestDialog().findViewById(id(name, "id"));
    }
}
