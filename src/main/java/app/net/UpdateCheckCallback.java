/*
 * Handles the update-check reply during SDK init. Initialisation is reported as successful before
 * the reply is examined and on network errors too, so a failed or negative check does not hold
 * back initialisation; the reply only decides whether a notice dialog appears.
 */
package app.net;

import android.app.Activity;
import android.util.Log;

import app.callback.SdkInitCallback;
import app.login.NoticeDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查更新结果回调
 */
public class UpdateCheckCallback implements ResultCallback {

    public final Activity activity;
    public final GameUtil gameUtil;
    public final SdkInitCallback initCallback;

    public UpdateCheckCallback(GameUtil gameUtil, SdkInitCallback initCallback, Activity activity) {
        this.gameUtil = gameUtil;
        this.initCallback = initCallback;
        this.activity = activity;
    }

    @Override
    public void onError(okhttp3.Call call, Exception e, int i) {
        this.initCallback.onInitSuccess();
    }

    @Override
    public void onResult(String str, int i) {
        Log.d("dradania_log，", "update res" + str);
        this.initCallback.onInitSuccess();
        try {
            JSONObject json = new JSONObject(str);
            String status = json.getString("Status");
            // 缺少该字段时抛出 JSONException
            json.getString("GOOGLE_LOGIN_KEY");
            // With Status "1", all five notice fields must be present; Code "100" shows the
            // standard notice, "101" the alternate one, and any other code shows nothing.
            if (status.equals("1")) {
                String code = json.getString("Code");
                String message = json.getString("message");
                String okText = json.getString("btnOk");
                String cancelText = json.getString("cancelBtn");
                String packName = json.getString("packname");
                NoticeDialog noticeDialog = new NoticeDialog(this.activity);
                if (code.equals("100")) {
                    noticeDialog.showNotice(message, okText, cancelText, packName);
                } else if (code.equals("101")) {
                    noticeDialog.showAlternateNotice(message, okText, cancelText, packName);
                }
            }
        } catch (JSONException e) {
            // Parse failures, including a missing GOOGLE_LOGIN_KEY, only show a toast; init has
            // already been reported.
            new ToastHelper().showToast(this.activity, "json error" + e.getMessage());
        }
    }
}
