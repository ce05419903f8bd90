/* Stand-in for the maker's common SDK: opens the terms of service and privacy policy pages. */
package com.pdragon.common.policy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PrivacyHelper {
    static final String TERMS_URL = "https://example.com/terms";
    static final String PRIVACY_URL = "https://example.com/privacy";

    public static void gotoTermsServiceStatic(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TERMS_URL)));
    }

    public static void gotoPrivacyPolicyStatic(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_URL)));
    }
}
