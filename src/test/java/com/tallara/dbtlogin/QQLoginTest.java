/*
 * Taps the QQ row and answers QQ's authorization screen with a key_response string. It checks the
 * delegate's line for a good answer, a cancel, an answer without openid, and one that is not JSON.
 */
package com.tallara.dbtlogin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class QQLoginTest extends LoginTestBase {
    /** Taps the dialog's QQ row and answers QQ's authorization screen; returns the delegate's line. */
    private String loginWith(int resultCode, String response) {
        Activity activity = tapRow("{\"appLoginType\":\"0346\",\"qq\":{\"id\":\"101\",\"key\":\"k\"}}", "dbtlogin_qq_ll");
        ShadowActivity.IntentForResult qq = shadowOf(activity).getNextStartedActivityForResult();
        // 11101 is the request code QQ's screen is started with.
        assertEquals(11101, qq.requestCode);
        shadowOf(activity).receiveResult(qq.intent, resultCode, new Intent().putExtra("key_response", response));
        return result();
    }

    @Test
    public void qqAnswerLogsInWithOpenidAndNickname() {
        String line = loginWith(Activity.RESULT_OK, "{\"access_token\":\"t1\",\"expires_in\":\"7776000\",\"openid\":\"OPEN1\"}");
        // The expected user id, nickname and user name all equal the answer's openid.
        assertEquals("onLoginSuccess {\"userId\":\"OPEN1\",\"nickName\":\"OPEN1\",\"userName\":\"OPEN1\",\"type\":\"QQ\"}", line);
    }

    @Test
    public void qqCancelErrorAndBadAnswerFail() {
        // A canceled result reports "user cancel" whatever the response.
        assertEquals("onLoginFailed 0 user cancel", loginWith(Activity.RESULT_CANCELED, null));
        // The answer has no openid, which gives the parse-error message.
        assertEquals("onLoginFailed 0 解析数据异常", loginWith(Activity.RESULT_OK, "{\"access_token\":\"t1\",\"expires_in\":\"1\"}"));
        // A non-JSON answer comes back as error code -4, with the raw text "oops" as the detail.
        assertEquals("onLoginFailed 0 code:-4, msg:response is not JSON, detail:oops", loginWith(Activity.RESULT_OK, "oops"));
    }
}
