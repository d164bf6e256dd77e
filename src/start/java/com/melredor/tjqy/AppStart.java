package com.melredor.tjqy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.net.GameUtil;

import com.dradania.game.servicetools.FloatService;

import gameserver.GameServer;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android launches this app through MainActivity, and Robolectric is its host here.
 * Serves the game-server stand-in on 127.0.0.1, points the app's server addresses at it, plays
 * the host's part, launches MainActivity and prints what the screen shows and the app's log.
 * It asserts nothing. Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * (add -DupdateCode=100 or 101 for the server to ask for an update notice)
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** The host's part that Robolectric leaves out: a signing certificate and FloatService's binder. */
    public static void host(Application app) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("30820122300d06092a864886f70d0101")};
        ComponentName component = new ComponentName(app, FloatService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(component,
                Robolectric.buildService(FloatService.class).create().get().onBind(new Intent(app, FloatService.class)));
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Launches MainActivity against the server, the app's server addresses pointed at it. */
    public static MainActivity launch(GameServer server) {
        Application app = RuntimeEnvironment.getApplication();
        host(app);
        server.attach(GameUtil.init(app));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        activity.loginUrl = server.base() + "GameApi.php?a=getLogin";
        activity.loginGameUrl = server.base() + "GameApi.php?a=getLoginGame";
        controller.start().resume().visible();
        return activity;
    }

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        GameServer server = GameServer.start();
        server.updateCode = System.getProperty("updateCode", "0");
        MainActivity activity = launch(server);
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.btn_login) != null));
        System.out.println("== Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== Dialog");
                print(dialog.getWindow().getDecorView(), "  ");
            }
        }
        server.stop();
    }

    public static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (!name.isEmpty() || view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + name
                    + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
