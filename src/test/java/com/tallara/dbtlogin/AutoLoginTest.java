/*
 * Checks automatic login. With a device account present, it logs in as an SDK user named after
 * that account. Without one, it shows a dialog that cannot be dismissed: its positive button
 * retries and its negative button exits with a toast.
 */
package com.tallara.dbtlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AutoLoginTest extends LoginTestBase {
    /**
     * The automatic login config shared by every test here.
     */
    private static final String AUTO = "{\"appLoginType\":\"2\"}";

    private void addAccount() {
        // Adds a device account named player1, which the tests expect as the user id, nickname and
        // user name.
        shadowOf(AccountManager.get(app)).addAccount(new Account("player1", "com.example"));
    }

    /** Taps a button of the dialog and runs what the tap posts now; a delayed exit stays pending. */
    private void tap(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deviceAccountLogsInAsSdkUser() {
        addAccount();
        start(AUTO, 1);
        assertEquals("onLoginSuccess {\"userId\":\"player1\",\"nickName\":\"player1\",\"userName\":\"player1\",\"type\":\"SDK\"}", result());
    }

    @Test
    public void failureShowsADialogThatCannotBeCancelledAndRetries() {
        // No account has been added yet, so the first try fails and shows the dialog.
        start(AUTO, 1);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(string("login_title"), shadowOf(dialog).getTitle().toString());
        assertFalse(shadowOf(dialog).isCancelable());

        // The account is added only after the failure, so the retry finds it and the first try
        // does not.
        addAccount();
        tap(AlertDialog.BUTTON_POSITIVE);
        assertEquals("onLoginSuccess {\"userId\":\"player1\",\"nickName\":\"player1\",\"userName\":\"player1\",\"type\":\"SDK\"}", result());
    }

    @Test
    public void exitToastsTheFailure() {
        start(AUTO, 1);
        tap(AlertDialog.BUTTON_NEGATIVE);
        // Exiting shows the login_failed_hint string as a toast.
        assertEquals(string("login_failed_hint"), ShadowToast.getTextOfLatestToast());
    }
}
