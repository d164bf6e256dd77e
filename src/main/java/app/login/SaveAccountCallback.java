/*
 * Handles the reply to the save-account request made by SubmitClickListener. The progress dialog
 * stored on the activity is dismissed first on every path; on Status "1" the server's msg is shown
 * and the new username and encrypted password replace those in the "login" preferences that
 * LoginDialog prefills from, otherwise only msg is shown.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.net.GameUtil;
import app.net.ResultCallback;
import app.net.ToastHelper;
import app.net.ToastRunnable;

import app.util.SdkUtil;

import com.dradania.game.ui.UserActvity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存账号结果回调
 */
public class SaveAccountCallback implements ResultCallback {

    public final UserActvity activity;
    public final ToastHelper toaster;
    /**
     * The plain values the user submitted; the password is encrypted only when it is written to
     * preferences.
     */
    public final String username;
    public final String password;

    public SaveAccountCallback(UserActvity activity, ToastHelper toaster, String username, String password) {
        this.activity = activity;
        this.toaster = toaster;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onError(okhttp3.Call call, Exception e, int i) {
        SdkUtil.dismissDialog(this.activity.dialog);
        this.toaster.showToast(this.activity, e.getMessage());
    }

    @Override
    public void onResult(String str, int i) {
        SdkUtil.dismissDialog(this.activity.dialog);
        Log.d("dradania_log，", "save---" + str);
        try {
            JSONObject json = new JSONObject(str);
            String status = json.getString("Status");
            // msg is read before the status check, so a reply missing msg fails even when Status
            // is "1" and nothing is saved.
            String msg = json.getString("msg");
            if (status.equals("1")) {
                this.toaster.showToast(this.activity, msg);
                Activity activity = this.activity;
                String name = this.username;
                // Kept encrypted as the request sends it; the user centre decrypts it.
                String pwd = GameUtil.getInstance().encrypt(this.password);
                SharedPreferences.Editor edit = activity.getSharedPreferences("login", Context.MODE_PRIVATE).edit();
                edit.putString("userName", name);
                edit.putString("userPwd", pwd);
                edit.commit();
                return;
            }
            this.toaster.showToast(this.activity, msg);
        } catch (JSONException e) {
            // A malformed body or missing field ends here with a generic "save error" toast posted
            // to the UI thread.
            this.activity.runOnUiThread(new ToastRunnable(this.toaster, this.activity, "save error"));
        }
    }
}
