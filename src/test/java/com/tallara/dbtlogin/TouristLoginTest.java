/*
 * Checks tourist login. The id is built from the Android ID, stored encrypted and reused on later
 * starts. A missing appInfo or an empty dbtId only shows a toast. The stored profile is read back,
 * rebuilt when unreadable, and written back by coverUserInfo.
 */
package com.tallara.dbtlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import java.lang.reflect.Field;

import com.google.gson.Gson;
import com.pdragon.common.UserApp;
import com.pdragon.common.login.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TouristLoginTest extends LoginTestBase {
    private static final String TOURIST = "{\"appLoginType\":\"0\"}";

    /**
     * Parses the user JSON after the prefix of the delegate's last line, failing first if that
     * line is not a success.
     */
    private UserInfo success() {
        String line = result();
        assertTrue(line, line.startsWith("onLoginSuccess "));
        return new Gson().fromJson(line.substring("onLoginSuccess ".length()), UserInfo.class);
    }

    @Test
    public void touristIdIsMadeOnceStoredEncryptedAndReused() {
        // A fixed Android ID makes the prefix of the id predictable.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        start(TOURIST, 1);
        UserInfo first = success();
        assertEquals(UserInfo.UserType.TOURIST, first.type);
        assertEquals("游客", first.nickName);
        // The id is the Android ID, a dash, six digits, a dot and more digits, for example
        // dev42-123456.789.
        assertTrue(first.userId, first.userId.matches("dev42-\\d{6}\\.\\d+"));
        String stored = UserApp.curApp().getSharePrefParamValue(app, "login_user_info", "");
        // The stored value must be present and must not show the Android ID in plain text.
        assertFalse(stored, stored.isEmpty() || stored.contains("dev42"));

        start(TOURIST, 1);
        // A second start reuses the stored id instead of making a new one.
        assertEquals(first.userId, success().userId);
    }

    @Test
    public void nullBeanOrEmptyDbtIdToastsAndTellsTheDelegateNothing() {
        // No appInfo extra, so the app bean is null.
        start(new Intent().putExtra("loginConfig", TOURIST));
        assertEquals("参数为null,请找开发检查", ShadowToast.getTextOfLatestToast());
        start(new Intent().putExtra("appInfo", "{\"dbtId\":\"\"}").putExtra("loginConfig", TOURIST));
        assertEquals("dbtId为空,请找开发检查", ShadowToast.getTextOfLatestToast());
        // Neither case reaches the delegate.
        assertNull(result());
    }

    @Test
    public void localProfileIsReadAndCoveredBack() throws Exception {
        Activity activity = start(TOURIST, 1);
        DBTLoginUtil util = DBTLoginUtil.getInstance();
        assertEquals(success().userId, util.getUserInfo(app).userId);

        // Unreadable stored data makes getUserInfo return a new tourist, and the next read gives
        // the same id.
        UserApp.curApp().setSharePrefParamValue(app, "login_user_info", "garbage");
        UserInfo fresh = util.getUserInfo(app);
        assertEquals(UserInfo.UserType.TOURIST, fresh.type);
        assertEquals(fresh.userId, util.getUserInfo(app).userId);

        UserApp.curApp().setSharePrefParamValue(app, "login_user_info", "");
        // Covering with "02" leaves the emptied store empty.
        util.coverUserInfo(activity, "02");
        assertEquals("", UserApp.curApp().getSharePrefParamValue(app, "login_user_info", ""));
        // Covering with "01" brings the fresh user back into the store; that user differs from the
        // one the delegate last logged in.
        util.coverUserInfo(activity, "01");
        assertEquals(fresh.userId, util.getUserInfo(app).userId);
        assertNotEquals(fresh.userId, success().userId);

        // A new process has no current user yet: covering keeps the stored one.
        Field current = DBTLoginUtil.class.getDeclaredField("currentUserInfo");
        current.setAccessible(true);
        // Clears the static field by reflection, as a new process would have it.
        current.set(null, null);
        util.coverUserInfo(activity, "01");
        assertEquals(fresh.userId, util.getUserInfo(app).userId);
    }
}
