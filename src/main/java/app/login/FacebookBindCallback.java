/*
 * Handles the server's reply to the Facebook token bind posted by LoginDialog.bindToken. A reply
 * with Status "1" completes the login: the Sdkuid is stored in GameUtil and then passed to the SDK
 * listener, registration is tracked for new accounts, the login is reported and the shared login
 * dialog is closed; any other status shows the server's msg.
 */
package app.login;

import android.util.Log;

import app.pay.google.GameSdk;
import app.net.EventTracker;
import app.net.GameUtil;
import app.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook绑定结果回调
 */
public class FacebookBindCallback implements ResultCallback {

    public final LoginDialog dialog;

    public FacebookBindCallback(LoginDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Network failures are ignored, so the login dialog stays open and no message is shown.
     */
    @Override
    public void onError(okhttp3.Call call, Exception e, int i) {
    }

    @Override
    public void onResult(String str, int i) {
        Log.i("dradania_log，", "关联Facebook返回结果： " + str);
        if (str == null)
            return;
        try {
            JSONObject json = new JSONObject(str);
            if (json.getString("Status").equals("1")) {
                String uid = json.getString("Sdkuid");
                GameUtil.getInstance().setUserId(uid);
                dialog.listener.onLogin(uid);
                if (json.getString("Isnew").equals("1")) {
                    EventTracker.getInstance().trackRegistration(dialog.activity, uid);
                    GameSdk.getInstance().reportSignUp("facebook");
                }
                GameSdk.getInstance().reportLogin("facebook");
                LoginDialog.loginDialog.dismiss();
            } else {
                dialog.toaster.showToast(dialog.activity, json.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.toaster.showToast(dialog.activity, e.getMessage());
        }
    }
}
