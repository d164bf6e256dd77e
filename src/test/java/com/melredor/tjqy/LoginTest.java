/*
 * Covers the three ways into the game from the login dialog (account and password, visitor, and
 * Facebook) plus the privacy link. Each test starts at the login dialog and drives its buttons.
 * assertLoggedIn then checks the shared outcome: the dialog is closed, GameUtil holds user 10001,
 * the game WebView has loaded game.html with that id, mixed content is refused, and the analytics
 * stubs recorded the expected events. Failure paths point a GameUtil URL at a refused address or
 * an unknown action, check the toast, and restore the URL before the successful try, because
 * GameUtil is one shared instance.
 */
package com.melredor.tjqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;

import app.login.LoginDialog;
import app.net.GameUtil;
import app.net.PasswordEncrypter;

import com.dradania.game.utiltools.LoadViewActivty;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    @Test
    public void accountLoginChecksTheInputsAndTheServerThenLoadsTheGame() throws Exception {
        MainActivity activity = launchToLogin();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The three-letter name is rejected on the device, so no userLogin request reaches the
        // server.
        enter(dialog, "abc", "secret1");
        assertEquals(activity.getString(R.string.user_input_username_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests.contains("userLogin"));

        // The account exists already (made on another device).
        new URL(server.base() + "MJGameApi.php?a=userLogin&userName=player1&pwd="
                + URLEncoder.encode(new PasswordEncrypter().encrypt("secret1"), "UTF-8")).openStream().close();
        // A wrong password keeps the dialog open and leaves the user id empty.
        enter(dialog, "player1", "wrong12");
        await(() -> "密碼錯誤".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertEquals("", GameUtil.getInstance().getUserId());

        enter(dialog, "player1", "secret1");
        // false, because player1 already existed: only a login event is expected, with no sign-up.
        assertLoggedIn(activity, dialog, "login", false);
        SharedPreferences saved = activity.getSharedPreferences("login", 0);
        assertEquals("player1", saved.getString("userName", null));
        // Kept as the login sends it, never in plain text; the next login dialog shows it again.
        assertEquals(new PasswordEncrypter().encrypt("secret1"), saved.getString("userPwd", null));
        // A new LoginDialog fills the password field from the saved encrypted value, shown again
        // as the typed text. The static LoginDialog.loginDialog points at this newest dialog.
        new LoginDialog(activity, null);
        assertEquals("secret1", ((EditText) LoginDialog.loginDialog.findViewById(R.id.edt_psw)).getText().toString());
    }

    @Test
    public void visitorLoginRegistersTheDevice() throws Exception {
        MainActivity activity = launchToLogin();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No answer: the progress closes and the reason shows.
        String visitorUrl = GameUtil.getInstance().visitorLoginUrl;
        // The refused visitor URL should close the progress dialog and show the connection error
        // as a toast.
        GameUtil.getInstance().visitorLoginUrl = refusedUrl();
        button(dialog, R.id.btn_vistor_login).performClick();
        // Read right after the click, while the progress dialog is the latest dialog shown.
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
        GameUtil.getInstance().visitorLoginUrl = visitorUrl;
        button(dialog, R.id.btn_vistor_login).performClick();
        // true, because a visitor login is expected to count as a sign-up as well.
        assertLoggedIn(activity, dialog, "login", true);
        assertTrue(server.requests.contains("vistorLogin"));
    }

    @Test
    public void facebookLoginBindsTheBusinessToken() throws Exception {
        MainActivity activity = launchToLogin();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A refused binding leaves the login dialog open for another try.
        String bindUrl = GameUtil.getInstance().facebookLoginUrl;
        // The server does not know this action. Its reply message is expected as the toast, and
        // the dialog stays open.
        GameUtil.getInstance().facebookLoginUrl = server.base() + "MJGameApi.php?a=refused";
        facebook(activity, dialog);
        await(() -> "未知操作".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        GameUtil.getInstance().facebookLoginUrl = bindUrl;
        facebook(activity, dialog);
        // A Facebook login is expected to count as a new user here.
        assertLoggedIn(activity, dialog, "facebook", true);
        assertTrue(server.requests.contains("facebookLogin"));
    }

    @Test
    public void userServiceButtonOpensThePrivacyPage() throws Exception {
        MainActivity activity = launchToLogin();
        Dialog dialog = ShadowDialog.getLatestDialog();
        button(dialog, R.id.btn_log_user_service).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadViewActivty.class.getName(), page.getComponent().getClassName());
        LoadViewActivty view = Robolectric.buildActivity(LoadViewActivty.class, page).setup().get();
        assertEquals(server.base() + "MJGameApi.php?a=getPrivacy", shadowOf(view.loadWebView).getLastLoadedUrl());
        // The privacy page opens on top of the login dialog, which stays showing.
        assertTrue(dialog.isShowing());
    }

    /**
     * Presses the Facebook button and checks that FacebookActivity was started for a result with
     * the request code the test expects. It then returns RESULT_OK with an access token, as though
     * the user had logged in.
     */
    static void facebook(Activity activity, Dialog dialog) {
        button(dialog, R.id.btn_fb_login).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(64206, started.requestCode);
        assertEquals("com.facebook.FacebookActivity", started.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "fb-token-1"));
    }

    /**
     * Fills the name and password fields and presses login. Callers wait for the outcome
     * themselves.
     */
    static void enter(Dialog dialog, String name, String pwd) {
        ((EditText) dialog.findViewById(R.id.edt_general_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.edt_psw)).setText(pwd);
        button(dialog, R.id.btn_login).performClick();
    }

    /** The dialog closed, the user stored and reported, and after the count the game page on his address. */
    void assertLoggedIn(MainActivity activity, Dialog dialog, String method, boolean isNew) throws Exception {
        // Only the loaded URL is waited on. The checks that follow assume the rest of the login
        // has finished by then.
        await(() -> shadowOf((WebView) activity.findViewById(R.id.gameView)).getLastLoadedUrl() != null);
        assertFalse(dialog.isShowing());
        assertEquals("10001", GameUtil.getInstance().getUserId());
        WebView game = activity.findViewById(R.id.gameView);
        assertEquals(server.base() + "game.html?userId=10001", shadowOf(game).getLastLoadedUrl());
        // MIXED_CONTENT_NEVER_ALLOW stops a secure page in the game WebView from loading insecure
        // content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, game.getSettings().getMixedContentMode());
        List<String> events = new ArrayList<>();
        // Each Firebase event is flattened to name:method, for example sign_up:facebook, so the
        // whole list can be compared as strings.
        FirebaseAnalytics.getInstance(null).events.forEach(e -> events.add(e.first + ":" + e.second.getString("method")));
        // A new user gives sign_up followed by login. A returning user gives login only.
        assertEquals(isNew ? Arrays.asList("sign_up:" + method, "login:" + method)
                : Arrays.asList("login:" + method), events);
        // The app-events logger gets one event for a new user and none for a returning one.
        assertEquals(isNew ? 1 : 0, AppEventsLogger.newLogger(null).loggerImpl.events.size());
    }
}
