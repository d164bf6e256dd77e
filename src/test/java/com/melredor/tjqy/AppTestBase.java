package com.melredor.tjqy;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;

import app.net.EventTracker;
import app.net.GameUtil;
import app.pay.google.GameSdk;

import com.adjust.sdk.Adjust;
import com.facebook.login.LoginManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import gameserver.GameServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        c.b.d1.v.instance = null;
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

    public static Button button(Dialog dialog, int id) {
        return (Button) dialog.findViewById(id);
    }
}
