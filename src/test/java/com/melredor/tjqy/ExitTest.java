/*
 * Robolectric tests of leaving the game. One checks that back asks before exiting and that
 * confirming calls System.exit(0), caught through a SecurityManager. The other installs a billing
 * binder, destroys the activity and checks that billing, the ball's timer, FloatService and the
 * SDK singletons are torn down.
 */
package com.melredor.tjqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import app.billing.BillingManager;
import app.net.GameUtil;
import app.pay.google.GameSdk;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingServiceConnection;
import com.android.vending.billing.IInAppBillingService;
import com.dradania.game.servicetools.FloatService;

import java.security.Permission;
import java.util.Arrays;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class ExitTest extends AppTestBase {

    /**
     * Binder answering the billing calls: billing supported, no owned purchases, and 0 from
     * consume and buy.
     */
    static class Play extends Binder implements IInAppBillingService {
        public int isBillingSupported(String type) { return 0; }
        public Bundle getPurchases(String type) { Bundle b = new Bundle(); b.putInt("RESPONSE_CODE", 0); return b; }
        public int consume(String token) { return 0; }
        public int buy(String pkg, String sku, String payload) { return 0; }
    }

    /**
     * Sends a full back press, down then up, and returns the exit prompt after checking that it
     * shows the expected message and that the activity stays open.
     */
    AlertDialog back(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("退出遊戲?", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void backAsksBeforeExiting() throws Exception {
        MainActivity activity = launchToLogin();
        AlertDialog dialog = back(activity);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the posted dismissal before the dialog's state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        int[] status = {-1};
        SecurityManager previous = System.getSecurityManager();
        // Every permission check is allowed so that the test runner keeps working, while exit is
        // turned into an exception that records the status code.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) { }
            public void checkPermission(Permission p, Object context) { }
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            back(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Reached only if confirming did not call System.exit.
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals(0, status[0]);
        } finally {
            // Restored in finally so that later tests run without the throwing manager.
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void destroyEndsBillingAndFloatService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installPlayStore(new Play());
        MainActivity activity = launchToLogin();
        GameSdk sdk = GameSdk.getInstance();
        BillingManager billing = sdk.paySdk.googlePay;
        BillingClientImpl client = (BillingClientImpl) billing.billingClient;
        // The client connects asynchronously; the main looper is idled until it reports ready.
        await(client::isReady);
        // Saved now because teardown drops it; the unbound connections are checked for it below.
        BillingServiceConnection connection = client.serviceConnection;
        // The executor exists once a consume has run; none runs here, so one is put in its place.
        ExecutorService executor = client.executorService = Executors.newSingleThreadExecutor();
        // Called directly on the activity; every check below follows from this one call.
        activity.onDestroy();
        // The ball's timer is cancelled: it takes no more tasks.
        assertThrows(IllegalStateException.class, () -> sdk.floatManager.timer.schedule(new TimerTask() {
            public void run() { }
        }, 1));
        assertEquals(3, client.clientState);
        assertTrue(executor.isShutdown());
        assertNull(client.executorService);
        assertNull(billing.billingClient);
        assertNull(GameSdk.instance);
        assertNull(GameUtil.instance);
        // getNextStoppedService returns the earliest recorded stop, so FloatService must be the
        // first service stopped.
        assertEquals(FloatService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Both the billing connection and GameSdk's own service connection must be among the
        // unbound connections.
        assertTrue(shadowOf(app).getUnboundServiceConnections().containsAll(Arrays.asList(connection, sdk.serviceConnection)));

        // setup() runs create through resume, after which the version screen's content view is a
        // TextView showing the version label.
        GameVersion version = Robolectric.buildActivity(GameVersion.class).setup().get();
        assertEquals("版本 1.0", ((TextView) shadowOf(version).getContentView()).getText().toString());
    }
}
