/*
 * Checks the login selection dialog. The digits of appLoginType choose the rows it shows.
 * Third-party rows need the agreement box ticked unless privacy was agreed earlier. The tourist
 * row logs in at once, loginName 0 changes the title and hides the tourist row, and the two
 * agreement links open different pages.
 */
package com.tallara.dbtlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pdragon.common.UserApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

public class LoginDialogTest extends LoginTestBase {
    /**
     * Digits 0 and 3 show the tourist and QQ rows; the qq object is what the login screen
     * receives.
     */
    private static final String QQ_CONFIG = "{\"appLoginType\":\"03\",\"qq\":{\"id\":\"101\",\"key\":\"k\"}}";

    private int visibility(String name) {
        return dialogView(name).getVisibility();
    }

    private ShadowApplication shadowApp() {
        return shadowOf(app);
    }

    @Test
    public void rowsFollowTheDigitsAndCloseCancels() {
        start(QQ_CONFIG, 1);
        assertEquals(View.VISIBLE, visibility("dbtlogin_youke_ll"));
        assertEquals(View.VISIBLE, visibility("dbtlogin_qq_ll"));
        // The config has no 4 or 6, so the WeChat and Facebook rows stay GONE.
        assertEquals(View.GONE, visibility("dbtlogin_wx_ll"));
        assertEquals(View.GONE, visibility("dbtlogin_facebook_ll"));
        // The agreement row shows while privacy has not been agreed.
        assertEquals(View.VISIBLE, visibility("dbtlogin_linear_layout"));

        dialogView("dbt_close_iv").performClick();
        assertEquals("onLoginFailed 0 " + string("com_login_cancel"), result());
    }

    @Test
    public void thirdPartyRowNeedsTheBoxTicked() {
        start(QQ_CONFIG, 1);
        dialogView("dbtlogin_qq_ll").performClick();
        assertEquals(string("com_login_agree"), ShadowToast.getTextOfLatestToast());
        // No login screen starts before the box is ticked.
        assertNull(shadowApp().getNextStartedActivity());

        ((CheckBox) dialogView("dbtlogin_checkbox_iv")).setChecked(true);
        dialogView("dbtlogin_qq_ll").performClick();
        Intent intent = shadowApp().getNextStartedActivity();
        assertEquals(DBTLoginActivity.class.getName(), intent.getComponent().getClassName());
        // Only the qq object of the config goes into the LOGIN extra, as JSON.
        assertEquals("{\"id\":\"101\",\"key\":\"k\"}", intent.getStringExtra("com.tallara.dbtlogin.DBTLoginActivity.LOGIN"));
    }

    @Test
    public void agreedPrivacyHidesTheAgreementAndOpensThirdPartyRows() {
        // A stored agree_privacy of "1" removes the need for the box.
        UserApp.curApp().setSharePrefParamValue(app, "agree_privacy", "1");
        start(QQ_CONFIG, 1);
        // The agreement row is INVISIBLE rather than GONE, so the layout keeps its space.
        assertEquals(View.INVISIBLE, visibility("dbtlogin_linear_layout"));
        dialogView("dbtlogin_qq_ll").performClick();
        assertEquals(DBTLoginActivity.class.getName(), shadowApp().getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void touristRowLogsInAsTourist() {
        start(QQ_CONFIG, 1);
        dialogView("dbtlogin_youke_ll").performClick();
        // The user JSON must carry type TOURIST; the id itself varies from run to run.
        assertTrue(result(), result().startsWith("onLoginSuccess ") && result().contains("\"type\":\"TOURIST\""));
    }

    @Test
    public void switchModeRetitlesAndHidesTourist() {
        // loginName 0 puts the dialog in switch mode.
        start(QQ_CONFIG, 0);
        assertEquals(string("com_login_chang"), ((TextView) dialogView("dbtlogin_type_tv")).getText().toString());
        assertEquals(View.INVISIBLE, visibility("dbtlogin_youke_ll"));
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        start(QQ_CONFIG, 1);
        dialogView("dbtlogin_yhxy_tv").performClick();
        Intent terms = shadowApp().getNextStartedActivity();
        dialogView("dbtlogin_yszc_tv").performClick();
        Intent privacy = shadowApp().getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // Both links are VIEW intents with a URI, and the two URIs differ.
        assertTrue(terms.getData() != null && !terms.getData().equals(privacy.getData()));
    }
}
