/*
 * Builds and shows the full-screen login dialog, prefills the account fields from the "login"
 * preferences that LoginResultHandler and SaveAccountCallback write, and passes this instance to
 * each button's click listener. The Dialog itself is held in a static field, which callbacks such
 * as FacebookBindCallback use to dismiss it, so only the most recently built dialog can be closed
 * that way. bindToken is the Facebook step, turning the Facebook response into a signed request
 * whose reply goes to FacebookBindCallback.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import app.callback.SdkListener;
import app.net.GameUtil;
import app.net.ToastHelper;

import app.util.SdkUtil;

import com.melredor.tjqy.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录弹窗类
 */
public class LoginDialog {

	public static Dialog loginDialog;
	public Button loginButton;
	public Activity activity;
	public SdkListener listener;
	public Button fbLoginButton;
	public Button visitorLoginButton;
	public ToastHelper toaster;
	public String gameId;
	public String signKey;
	public EditText usernameInput;
	public EditText passwordInput;
	public Dialog tipDialog;
	public Dialog loadingDialog;
	public String loadingTip;
	public Button userServiceButton;

	public LoginDialog(Activity activity, SdkListener sdkListener) {
		this.activity = activity;
		this.listener = sdkListener;
		this.toaster = new ToastHelper();
		this.gameId = GameUtil.getInstance().gameId;
		this.signKey = GameUtil.getInstance().clientSecret;
		loginDialog = new Dialog(this.activity, R.style.Dialog_Fullscreen);
		loginDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
		loginDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loginDialog.setContentView(R.layout.sl_tt_login);
		GameUtil.getInstance();
		this.loadingTip = GameUtil.getInstance().getString(R.string.loading_tips);
		this.fbLoginButton = loginDialog.findViewById(R.id.btn_fb_login);
		this.visitorLoginButton = loginDialog.findViewById(R.id.btn_vistor_login);
		this.usernameInput = loginDialog.findViewById(R.id.edt_general_name);
		this.passwordInput = loginDialog.findViewById(R.id.edt_psw);
		this.userServiceButton = loginDialog.findViewById(R.id.btn_log_user_service);
		SharedPreferences prefs = this.activity.getSharedPreferences("login", Context.MODE_PRIVATE);
		String userName = prefs.getString("userName", "");
		// The saved password is stored encrypted with GameUtil.encrypt by the login callbacks, so
		// it is decrypted before being put in the field.
		String userPwd = GameUtil.getInstance().decrypt(prefs.getString("userPwd", ""));
		// A saved name shorter than 4 characters, including the empty default when nothing is
		// saved, is not filled in; 4 is also the minimum SubmitClickListener accepts.
		if (userName.length() >= 4) {
			this.usernameInput.setText(userName);
		}
		if (userPwd.length() >= 4) {
			this.passwordInput.setText(userPwd);
		}
		this.loginButton = loginDialog.findViewById(R.id.btn_login);
		this.userServiceButton.setOnClickListener(new UserServiceClickListener(this));
		this.fbLoginButton.setOnClickListener(new FacebookClickListener(this));
		this.visitorLoginButton.setOnClickListener(new VisitorClickListener(this));
		this.loginButton.setOnClickListener(new LoginClickListener(this));
		// The back key cannot close the dialog; it is dismissed by the success paths of
		// FacebookBindCallback and LoginResultHandler.
		loginDialog.setCancelable(false);
		// Showing a dialog over an activity that is finishing can throw, so in that case the
		// dialog is built but left hidden.
		if (!this.activity.isFinishing()) {
			loginDialog.show();
		}
	}

	/**
	 * Facebook 绑定 Token
	 */
	public static void bindToken(LoginDialog dialog, String str) {
		HashMap<String, String> params = new HashMap<>();
		params.put("gameId", dialog.gameId);
		try {
			JSONObject json = new JSONObject(str);
			params.put("token", json.getString("token_for_business"));
			// The signature covers only gameId and token, because paramSign is added after sign()
			// has read the map.
			params.put("paramSign", SdkUtil.sign(params, dialog.signKey));
			SdkUtil.post(GameUtil.getInstance().facebookLoginUrl, params, new FacebookBindCallback(dialog));
		} catch (JSONException e) {
			e.printStackTrace();
			dialog.toaster.showToast(dialog.activity, e.getMessage());
		}
	}
}
