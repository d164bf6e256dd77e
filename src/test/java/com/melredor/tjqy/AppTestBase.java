package com.melredor.tjqy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.widget.Button;

import app.net.EventTracker;
import app.net.GameUtil;
import app.pay.google.GameSdk;

import com.adjust.sdk.Adjust;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import gameserver.GameServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Each test starts the app afresh against its own game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public GameServer server;

    @Before
    public void startServer() throws Exception {
        GameSdk.instance = null;
        GameUtil.instance = null;
        EventTracker.instance = null;
        FirebaseAnalytics.instance = null;
        AppEventsLogger.instance = null;
        LoginManager.instance = null;
        Adjust.events.clear();
        server = GameServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        assertTrue(AppStart.await(done));
    }

    /** Launches MainActivity and waits until init success opens the login dialog. */
    public MainActivity launchToLogin() throws InterruptedException {
        MainActivity activity = AppStart.launch(server);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /** The test's own call: puts a Play store on the device, play being its billing service. */
    public static void installPlayStore(IBinder play) {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo ri = new ResolveInfo();
        ri.serviceInfo = new ServiceInfo();
        ri.serviceInfo.packageName = "com.android.vending";
        ri.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, ri);
        // Per intent: AppStart.host's FloatService binder is Robolectric's default for every bind.
        ComponentName component = new ComponentName("com.android.vending", ri.serviceInfo.name);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(bind).setComponent(component), component, play);
    }

    /** An address on this machine where nothing listens: requests to it fail at once. */
    public static String refusedUrl() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    public static Button button(Dialog dialog, int id) {
        return (Button) dialog.findViewById(id);
    }
}
