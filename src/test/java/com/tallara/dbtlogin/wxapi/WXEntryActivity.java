package com.tallara.dbtlogin.wxapi;

import com.tallara.dbtlogin.DBTLoginActivity;

/** The host app's part: WeChat answers to this class in the app's package (launchMode singleTop). */
public class WXEntryActivity extends DBTLoginActivity {
}
