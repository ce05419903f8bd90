/*
 * Drives the dialog's Facebook row through to Facebook's login screen, then feeds an answer back
 * to the activity that started it. It checks the line the host's delegate logs for a good answer,
 * a cancel and an answer without a token.
 */
package com.tallara.dbtlogin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class FacebookLoginTest extends LoginTestBase {
    /** Taps the dialog's Facebook row and answers Facebook's login screen; returns the delegate's line. */
    private String loginWith(int resultCode, Intent answer) {
        // Digits 0 and 6 with a facebook platform whose id is fb1 and whose key is empty.
        Activity activity = tapRow("{\"appLoginType\":\"06\",\"platform\":{\"facebook\":{\"id\":\"fb1\",\"key\":\"\"}}}",
                "dbtlogin_facebook_ll");
        ShadowActivity.IntentForResult facebook = shadowOf(activity).getNextStartedActivityForResult();
        // 64206 is the request code Facebook's login screen is started with.
        assertEquals(64206, facebook.requestCode);
        shadowOf(activity).receiveResult(facebook.intent, resultCode, answer);
        return result();
    }

    @Test
    public void facebookAnswerLogsInWithItsUserId() {
        Intent answer = new Intent().putExtra("access_token", "FBTOKEN").putExtra("user_id", "FB42");
        assertEquals("onLoginSuccess {\"userId\":\"FB42\",\"type\":\"FACEBOOK\"}", loginWith(Activity.RESULT_OK, answer));
    }

    @Test
    public void facebookCancelAndIncompleteAnswerFail() {
        assertEquals("onLoginFailed 0 user cancel", loginWith(Activity.RESULT_CANCELED, null));
        // An OK answer without access_token still fails, and the message shows the result code -1,
        // which is RESULT_OK.
        assertEquals("onLoginFailed 0 login failed, result code -1",
                loginWith(Activity.RESULT_OK, new Intent().putExtra("user_id", "FB42")));
    }
}
