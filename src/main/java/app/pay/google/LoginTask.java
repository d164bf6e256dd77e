/*
 * Shows the SDK login dialog. When the dialog returns a user id, posts that id with the version
 * name, game id, client key, device id and version code to the main activity's game-login URL, and
 * LoginResultCallback takes the response.
 */
package app.pay.google;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import app.callback.LoginCallback;
import app.callback.SdkListener;
import app.game.LoginResultCallback;
import app.login.LoginDialog;
import app.net.GameUtil;
import app.net.UrlPoster;

import com.melredor.tjqy.MainActivity;
import com.melredor.tjqy.R;

import java.util.HashMap;

public class LoginTask implements Runnable {
    public final LoginCallback listener;
    public final Activity activity;

    public LoginTask(GameSdk manager, Activity activity, LoginCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        new LoginDialog(this.activity, new SdkListener() {
            @Override
            public void onLogin(String userId) {

                String str = userId;
                Log.d("dradania_log，", "sdk登录的用户ID=" + str);
                // The activity given to the constructor must be a MainActivity, or this cast
                // throws when the dialog reports a login.
                MainActivity mainActivity = (MainActivity) LoginTask.this.activity;
                UrlPoster poster = new UrlPoster();
                HashMap<String, String> map = new HashMap<>();
                map.put("version", mainActivity.getVersionName(mainActivity));
                map.put("gameId", mainActivity.getString(R.string.ugame_id));
                map.put("clientKey", mainActivity.getString(R.string.ugame_client_secret));
                map.put("deviceId", GameUtil.getInstance().getDeviceId(mainActivity));
                String versionCode;
                try {
                    // The version code comes from the installed package info and is sent as a
                    // decimal string.
                    versionCode = "" + mainActivity.getPackageManager()
                            .getPackageInfo(mainActivity.getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    // Falls back to "0" when the package cannot be found, so the request still
                    // goes out.
                    versionCode = "0";
                }
                map.put("versionCode", versionCode);
                map.put("userId", str);
                poster.post(mainActivity.loginGameUrl, map, new LoginResultCallback(mainActivity));
            }
        });
    }
}
