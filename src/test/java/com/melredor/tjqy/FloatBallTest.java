/*
 * Drives the floating ball, the support page activity and the user centre through Robolectric,
 * starting from a visitor login on MainActivity. loggedIn() and upload() build the shared path:
 * press the visitor button in the latest dialog, wait for the game WebView's gameSdkApi interface,
 * then call its uploadRole, after which the GameSdk float view is expected to become visible.
 * Touches are dispatched to a view and then the main looper is idled, so click, drag and docking
 * handlers have run before the asserts. Server flags such as logoFlag and refund are set before
 * the step that should read them, and the server's request log shows which endpoints were called.
 */
package com.melredor.tjqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import app.floatview.FloatView;
import app.net.GameUtil;
import app.net.PasswordEncrypter;
import app.pay.google.GameSdk;
import app.webview.WebGameView;

import com.dradania.game.ui.UserActvity;
import com.dradania.game.utiltools.LoadViewActivty;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FloatBallTest extends AppTestBase {
    /**
     * Set by loggedIn(). bridge() and the tests read views and started intents from it, so
     * loggedIn() or upload() must run first.
     */
    MainActivity main;

    /** Logs in as a visitor and waits for the game page's bridge. */
    WebGameView.SdkBridge loggedIn() throws Exception {
        main = launchToLogin();
        button(ShadowDialog.getLatestDialog(), R.id.btn_vistor_login).performClick();
        // bridge() gives null until the game WebView has a gameSdkApi interface, so it is checked
        // again until it returns one rather than read once.
        await(() -> bridge() != null);
        return bridge();
    }

    WebGameView.SdkBridge bridge() {
        // Reads the object registered on the game WebView as its gameSdkApi JavaScript interface,
        // the object the page itself calls. This is null while none is registered.
        return (WebGameView.SdkBridge) shadowOf((WebView) main.findViewById(R.id.gameView)).getJavascriptInterface("gameSdkApi");
    }

    /** The game page uploads its role; waits for the ball. */
    FloatView upload() throws Exception {
        loggedIn().uploadRole("s1", "r1");
        // Taken from the GameSdk singleton right after uploadRole. It may still be hidden at this
        // point, so the wait is for VISIBLE.
        FloatView ball = GameSdk.getInstance().floatManager;
        await(() -> ball.getVisibility() == View.VISIBLE);
        return ball;
    }

    static int logo(FloatView ball) {
        // Tells which logo is showing by the resource id Robolectric recorded when the drawable
        // was created, for example mj_float_logo against mj_float_logo_red.
        return shadowOf(ball.logoImage.getDrawable()).getCreatedFromResId();
    }

    static void touch(View v, int action, int x) {
        // In this one-coordinate form x doubles as y, so touch(v, ACTION_DOWN, 10) presses at (10,
        // 10).
        touch(v, action, x, x);
    }

    static void touch(View v, int action, int x, int y) {
        // The down time, event time and meta state are all 0. The event goes to this view's own
        // touch handling, not through the window.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        // Idling runs whatever the handlers posted, such as clicks or layout updates, before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void roleUploadShowsTheBallWithTheRedDot() throws Exception {
        // Set before upload(), so the ball should already be red when it first becomes visible.
        server.logoFlag = "1";
        FloatView ball = upload();
        assertEquals(R.drawable.mj_float_logo_red, logo(ball));
        // floatManager and the float service's window are expected to be one object, not two
        // separate balls.
        assertSame(ball, GameSdk.getInstance().floatService.floatWindow);
        assertTrue(server.requests.contains("saveRoleInfo"));
        // onStop and onResume are called directly rather than through the lifecycle driver. Only
        // the ball's visibility is checked.
        main.onStop();
        assertEquals(View.GONE, ball.getVisibility());
        main.onResume();
        assertEquals(View.VISIBLE, ball.getVisibility());
    }

    @Test
    public void refundShowsTheToastAndOpensTheSupportPage() throws Exception {
        // Set before upload(), because the toast and the support page are expected to follow from
        // the role upload without any tap.
        server.refund = "1";
        upload();
        await(() -> "系統檢測到您有退款行為,請聯繫客服".equals(ShadowToast.getTextOfLatestToast()));
        // The support page is started from the main activity. Its intent is taken from the
        // activity's queue and replayed in a fresh LoadViewActivty to see which URL it loads.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoadViewActivty.class.getName(), intent.getComponent().getClassName());
        LoadViewActivty page = Robolectric.buildActivity(LoadViewActivty.class, intent).setup().get();
        assertEquals(server.base() + "support.html", shadowOf(page.loadWebView).getLastLoadedUrl());
        // With this intent, pressing the label leaves the page running. In
        // pageScreenLabelClosesUnlessTitleIsTwo, the same press finishes the page.
        page.serviceView.performClick();
        assertFalse(page.isFinishing());
    }

    @Test
    public void pageScreenLabelClosesUnlessTitleIsTwo() {
        // A null title and title "1" both make the label finish the page. With "1" the label text
        // is also checked.
        LoadViewActivty page = open(null);
        page.serviceView.performClick();
        assertTrue(page.isFinishing());
        page = open("1");
        assertEquals("儲值", page.serviceView.getText().toString());
        page.serviceView.performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * Passing a null title is allowed, because putExtra stores the key with a null value. setup()
     * drives the page through create, start, resume and visible.
     */
    LoadViewActivty open(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadViewActivty.class)
                .putExtra("title", title).putExtra("loadUrl", server.base() + "support.html");
        return Robolectric.buildActivity(LoadViewActivty.class, intent).setup().get();
    }

    @Test
    public void ballTouchAsksForRedDotsDragDocksAndClickOpensTheMenu() throws Exception {
        FloatView ball = upload();
        // logoFlag is still unset here, so the plain logo shows. Any later red logo must come from
        // the request that the touch triggers.
        assertEquals(R.drawable.mj_float_logo, logo(ball));
        server.logoFlag = "1";
        View child = ball.getChildAt(0);
        // A press on the ball's first child is expected to send showRedPoint and switch to the red
        // logo once the server answers with the flag now set.
        touch(child, MotionEvent.ACTION_DOWN, 10);
        await(() -> logo(ball) == R.drawable.mj_float_logo_red);
        assertTrue(server.requests.contains("showRedPoint"));
        // This is the drop point; for example, screenWidth 1080 gives 810.
        int right = ball.screenWidth * 3 / 4;
        // A level drag moves the ball too.
        touch(child, MotionEvent.ACTION_MOVE, right, 10);
        touch(child, MotionEvent.ACTION_UP, right, 10);
        assertTrue(ball.isDockedRight);
        // Docking right puts layoutParams.x at the full screen width, not at the drop point.
        assertEquals(ball.screenWidth, ball.layoutParams.x);
        // Ending a drag does not open the menu.
        assertEquals(View.GONE, ball.menuLayout.getVisibility());

        // A down and up at the same point with no move in between counts as a click and opens the
        // menu.
        touch(child, MotionEvent.ACTION_DOWN, 10);
        touch(child, MotionEvent.ACTION_UP, 10);
        assertEquals(View.VISIBLE, ball.menuLayout.getVisibility());
        ball.accountText.performClick();
        Intent user = shadowOf(main).getNextStartedActivity();
        assertEquals(UserActvity.class.getName(), user.getComponent().getClassName());
        // Contact opens the support page as an ACTION_VIEW intent for the browser, not in
        // LoadViewActivty.
        ball.contactText.performClick();
        Intent contact = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        assertEquals(server.base() + "support.html", contact.getDataString());
        ball.hiddenButton.performClick();
        assertEquals(View.GONE, ball.getVisibility());
    }

    @Test
    public void userCentreChecksAndKeepsTheAccount() throws Exception {
        // UserActvity shows the logged-in user, so a login must happen first.
        loggedIn();
        UserActvity user = Robolectric.buildActivity(UserActvity.class).setup().get();
        assertEquals(GameUtil.getInstance().getUserId(), user.userIdView.getText().toString());
        user.usernameView.setText("abc");
        user.passwordView.setText("pass1");
        // A three-letter name fails the 4 to 16 character check before any request is sent.
        user.loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("帳號須為4-16個字元", ShadowToast.getTextOfLatestToast());
        // No progress dialog is created for input that fails the check.
        assertNull(user.dialog);
        user.usernameView.setText("hero1");
        // No answer: the progress closes and the reason shows.
        String updateUrl = GameUtil.getInstance().updateUserUrl;
        // GameUtil is a singleton, so this URL swap must be undone before the save below, or that
        // save would be refused too.
        GameUtil.getInstance().updateUserUrl = refusedUrl();
        user.loginButton.performClick();
        // Read right after the click, while the progress dialog is up. The wait below is for that
        // particular dialog to close.
        Dialog progress = user.dialog;
        await(() -> !progress.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
        GameUtil.getInstance().updateUserUrl = updateUrl;
        user.loginButton.performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requests.contains("updateUser"));
        // The stored password is the encrypted form, not the text typed in.
        assertEquals(new PasswordEncrypter().encrypt("pass1"),
                main.getSharedPreferences("login", 0).getString("userPwd", null));
        // A new UserActvity fills both fields from the saved values, with the password shown as
        // typed.
        user = Robolectric.buildActivity(UserActvity.class).setup().get();
        assertEquals("hero1", user.usernameView.getText().toString());
        assertEquals("pass1", user.passwordView.getText().toString());
        // The title view finishes the activity, acting as a back control.
        user.titleView.performClick();
        assertTrue(user.isFinishing());
    }
}
