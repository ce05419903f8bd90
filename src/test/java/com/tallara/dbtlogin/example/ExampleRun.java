/*
 * Runs ExampleActivity once under Robolectric with the beans taken from system properties. Without
 * those properties it falls back to a tourist config with dbtId example and loginName 1.
 */
package com.tallara.dbtlogin.example;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the example: mvn -q test -Dtest=ExampleRun [-DappInfo=JSON] [-DloginConfig=JSON] [-DloginName=N]
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() {
        // Streams the log, delegate lines included, to standard out so a run shows its result.
        ShadowLog.stream = System.out;
        Intent intent = new Intent()
                .putExtra("appInfo", System.getProperty("appInfo", "{\"dbtId\":\"example\"}"))
                .putExtra("loginConfig", System.getProperty("loginConfig", "{\"appLoginType\":\"0\"}"))
                .putExtra("loginName", Integer.getInteger("loginName", 1));
        // setup takes the activity through create, start and resume, and onCreate starts the
        // login.
        Robolectric.buildActivity(ExampleActivity.class, intent).setup();
    }
}
