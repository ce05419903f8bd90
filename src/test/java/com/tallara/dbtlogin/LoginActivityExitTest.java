/*
 * Ends the login activity in three ways without a login, and checks that each reports a failure to
 * the delegate: no login extra, a start with a saved-state Bundle, and a tap on its content view.
 */
package com.tallara.dbtlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityExitTest extends LoginTestBase {
    @Test
    public void loginScreenExitsReportFailure() {
        // Starts the host first so its delegate is there to log the failures.
        start("{\"appLoginType\":\"0\"}", 1);

        DBTLoginActivity empty = Robolectric.buildActivity(DBTLoginActivity.class).setup().get();
        assertEquals("onLoginFailed 0 intent login is empty", result());
        // Without a login extra, the activity also finishes itself.
        assertTrue(empty.isFinishing());

        Robolectric.buildActivity(DBTLoginActivity.class).create(new Bundle());
        // A start from saved state reports an empty message.
        assertEquals("onLoginFailed 0 ", result());

        ViewGroup content = empty.findViewById(android.R.id.content);
        content.getChildAt(0).performClick();
        assertEquals("onLoginFailed 0 用户取消登录", result());
    }
}
