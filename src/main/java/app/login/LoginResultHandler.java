/*
 * Handles the reply to an account and password login. It first closes the tip dialog, then on
 * Status "1" passes the Sdkuid to the SDK listener and GameUtil, tracks registration for new
 * accounts, reports the login, saves the credentials for the login dialog's prefill and closes the
 * shared dialog; other statuses show the server's msg.
 */
package app.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.pay.google.GameSdk;
import app.net.EventTracker;
import app.net.GameUtil;
import app.net.ResultCallback;

import app.util.SdkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录结果处理器
 */
public class LoginResultHandler implements ResultCallback {

    public final LoginDialog dialog;
    /**
     * The account and password the login was sent with; they are written to preferences only when
     * the server accepts them.
     */
    public final String account;
    public final String password;

    public LoginResultHandler(LoginDialog dialog, String account, String password) {
        this.dialog = dialog;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onError(okhttp3.Call call, Exception e, int i) {
        // Network errors also close the tip dialog, so it does not stay up after a failed request,
        // and show the exception message.
        SdkUtil.dismissDialog(dialog.tipDialog);
        dialog.toaster.showToast(dialog.activity, e.getMessage());
    }

    @Override
    public void onResult(String str, int i) {
        Log.d("dradania_log，", "result===" + str);
        SdkUtil.dismissDialog(dialog.tipDialog);
        if (str == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(str);
            if (json.getString("Status").equals("1")) {
                String uid = json.getString("Sdkuid");
                dialog.listener.onLogin(uid);
                GameUtil.getInstance().setUserId(uid);
                if (json.getString("Isnew").equals("1")) {
                    EventTracker.getInstance().trackRegistration(dialog.activity, uid);
                    GameSdk.getInstance().reportSignUp("login");
                }
                GameSdk.getInstance().reportLogin("login");
                // 保存登录信息
                SharedPreferences.Editor edit = dialog.activity.getSharedPreferences("login", Context.MODE_PRIVATE).edit();
                edit.putString("userName", account);
                // Kept encrypted as the login sends it; the login dialog decrypts it.
                edit.putString("userPwd", GameUtil.getInstance().encrypt(password));
                // commit writes synchronously, so the saved account is on disk before the dialog
                // closes.
                edit.commit();
                LoginDialog.loginDialog.dismiss();
                return;
            }
            dialog.toaster.showToast(dialog.activity, json.getString("msg"));
        } catch (JSONException e) {
            dialog.toaster.showToast(dialog.activity, e.getMessage());
        }
    }
}
