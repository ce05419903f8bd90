/*
 * Runs WeChat login end to end against a local HTTP server that answers WeChat's two web calls.
 * The server grants a token only for code GOOD and a profile only for that token and openid, and
 * it records the token query. loginWith taps the WeChat row, starts WXEntryActivity and checks the
 * request sent to the WeChat app. It then delivers the reply as a new intent and waits for the
 * delegate's next line, since the web calls run on a background thread.
 */
package com.tallara.dbtlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pdragon.common.UserApp;
import com.sun.net.httpserver.HttpServer;
import com.tallara.dbtlogin.example.ExampleActivity;
import com.tallara.dbtlogin.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class WXLoginTest extends LoginTestBase {
    private HttpServer server;
    /**
     * Query of the last token request, written on the server's thread and read by the success
     * test.
     */
    private String lastTokenQuery;

    /** WeChat's web API on this machine. */
    @Before
    public void startServer() throws Exception {
        // Port 0 takes any free port; the port in use is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sns/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body;
            if (path.equals("/sns/oauth2/access_token")) {
                lastTokenQuery = exchange.getRequestURI().getQuery();
                // Code GOOD gets token AT and openid WXOPEN; any other code gets errcode 40029.
                body = lastTokenQuery.contains("code=GOOD") ? "{\"access_token\":\"AT\",\"openid\":\"WXOPEN\"}"
                        : "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
            } else {
                // The profile needs exactly token AT then openid WXOPEN; anything else gets
                // errcode 40003.
                body = exchange.getRequestURI().getQuery().contains("access_token=AT&openid=WXOPEN")
                        ? "{\"openid\":\"WXOPEN\",\"nickname\":\"微信玩家\"}" : "{\"errcode\":40003}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Status is 200 even for errcode bodies, so the failure must come from the JSON.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Points the channel's static host at this server for the test's web calls.
        DBTLoginChannelWX.API_HOST = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Taps the WeChat row, then WeChat answers the app's WXEntryActivity with these extras. */
    private String loginWith(int errCode, String code) throws InterruptedException {
        UserApp.curApp().setSharePrefParamValue(app, "agree_privacy", "1");
        start("{\"appLoginType\":\"04\",\"wx\":{\"id\":\"wxapp\",\"key\":\"wxsecret\"}}", 1);
        dialogView("dbtlogin_wx_ll").performClick();
        Intent entry = shadowOf(app).getNextStartedActivity();
        // The tap starts the app's WXEntryActivity as the login screen.
        assertEquals("com.tallara.dbtlogin.wxapi.WXEntryActivity", entry.getComponent().getClassName());
        ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class, entry).setup();
        Intent wechat = shadowOf(app).getNextStartedActivity();
        // Setting the entry activity up sends the auth request to the WeChat package with its
        // scope.
        assertEquals("com.tencent.mm", wechat.getPackage());
        assertEquals("snsapi_userinfo", wechat.getStringExtra("scope"));
        // Counts the delegate's lines so the wait below can tell when a new one arrives.
        int lines = ShadowLog.getLogsForTag(ExampleActivity.TAG).size();
        controller.newIntent(new Intent().putExtra("errCode", errCode).putExtra("code", code)
                .putExtra("state", wechat.getStringExtra("state")));
        // Waits up to 500 rounds of 10 ms, about 5 s, running main-looper tasks each round,
        // because fetchUser posts its result from a background thread.
        for (int i = 0; i < 500 && ShadowLog.getLogsForTag(ExampleActivity.TAG).size() == lines; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result();
    }

    @Test
    public void weChatAnswerLogsInWithTheWebProfile() throws InterruptedException {
        String line = loginWith(BaseResp.ErrCode.ERR_OK, "GOOD");
        assertEquals("onLoginSuccess {\"userId\":\"WXOPEN\",\"nickName\":\"微信玩家\",\"userName\":\"微信玩家\",\"type\":\"WECHAT\"}", line);
        // The app id and key go out as appid and secret, in this order.
        assertTrue(lastTokenQuery, lastTokenQuery.contains("appid=wxapp&secret=wxsecret&code=GOOD&grant_type=authorization_code"));
    }

    @Test
    public void cancelDenialAndRefusedCodeFail() throws InterruptedException {
        assertEquals("onLoginFailed 0 user cancel", loginWith(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        // ERR_AUTH_DENIED is reported by its number, -4.
        assertEquals("onLoginFailed 0 errCode:-4", loginWith(BaseResp.ErrCode.ERR_AUTH_DENIED, null));
        // A refused code shows the server's errcode and errmsg.
        assertEquals("onLoginFailed 0 errcode:40029, errmsg:invalid code", loginWith(BaseResp.ErrCode.ERR_OK, "BAD"));
    }
}
