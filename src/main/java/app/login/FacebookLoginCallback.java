/*
 * Receives the raw response from the Facebook login step, logs it and passes it unchanged to
 * LoginDialog.bindToken, which extracts the business token; errors are ignored.
 */
package app.login;

import android.util.Log;

import app.net.ResultCallback;

/**
 * Facebook登录回调
 */
public class FacebookLoginCallback implements ResultCallback {

    public final LoginDialog dialog;

    public FacebookLoginCallback(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError(okhttp3.Call call, Exception e, int i) {

    }

    @Override
    public void onResult(String str, int i) {
        Log.e("dradania_log", "LogDialog->loginfb,返回=" + str);
        LoginDialog.bindToken(dialog, str);
    }
}
