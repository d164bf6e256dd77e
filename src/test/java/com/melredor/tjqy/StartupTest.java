/*
 * Checks app launch: what GameSdk and GameUtil hold once the login dialog is up, the update notice
 * that leads to the store page, and the toast for a tap made before initialisation. Launch goes
 * through launchToLogin or AppStart with the test server. The server's request log shows which
 * startup calls ran and in what order.
 */
package com.melredor.tjqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.net.GameUtil;
import app.pay.google.GameSdk;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartupTest extends AppTestBase {

    @Test
    public void launchInitialisesTheSdkAndOpensLogin() throws Exception {
        MainActivity activity = launchToLogin();
        assertEquals("0", ((TextView) activity.findViewById(R.id.load_pro)).getText().toString());
        GameSdk sdk = GameSdk.getInstance();
        assertNotNull(sdk.floatService);
        assertNotNull(sdk.floatManager);
        assertNotNull(sdk.paySdk.googlePay.billingClient);
        assertNotNull(sdk.analytics);
        assertEquals("1001", GameUtil.getInstance().gameId);
        assertEquals("1", activity.initStatus);
        // Exactly these two requests, in this order, are sent before any login.
        assertEquals(Arrays.asList("checkVersion", "getLogin"), server.requests);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_login));
    }

    @Test
    public void updateNoticeOpensTheStorePage() throws Exception {
        server.updateCode = "100";
        // Launched without waiting for the login dialog, because updateCode 100 is expected to
        // bring up a notice.
        MainActivity activity = AppStart.launch(server);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("發現新版本", shadowOf(notice).getMessage().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click's handler start the store activity before its intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.melredor.tjqy", store.getDataString());
    }

    @Test
    public void tapBeforeInitShowsTheFailureToast() {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.host(app);
        server.attach(GameUtil.init(app));
        // The activity is only created, not resumed, so initialisation has not finished when the
        // start image is pressed.
        Robolectric.buildActivity(MainActivity.class).create().get().startImage.performClick();
        assertEquals("遊戲初始化失敗,請重新試一下", ShadowToast.getTextOfLatestToast());
    }
}
