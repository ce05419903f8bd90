/* Stand-in for the maker's common SDK: the privacy consent that the app's own privacy screen keeps. */
package com.pdragon.common.managers;

import com.pdragon.common.UserApp;

public class PrivacyManager {
    public boolean isAgreePrivacy() {
        UserApp app = UserApp.curApp();
        return "1".equals(app.getSharePrefParamValue(app, "agree_privacy", ""));
    }
}
