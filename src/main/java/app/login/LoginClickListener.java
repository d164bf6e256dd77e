/*
 * Checks the account inputs, then posts a signed login request. LoginResultHandler gets the reply
 * together with the typed name and the plain password.
 */
package app.login;

import android.view.View;

import app.net.GameUtil;
import app.util.SdkUtil;

import com.melredor.tjqy.R;

import java.util.HashMap;

public class LoginClickListener implements View.OnClickListener {

    public final LoginDialog dialog;

    public LoginClickListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String userName = dialog.usernameInput.getText().toString().trim();
        String password = dialog.passwordInput.getText().toString().trim();
        // Lengths are taken after trim(), so 4 to 16 characters inclusive pass. For example "abc"
        // (3) or a 17-character name is rejected and nothing is sent.
        if (userName.length() < 4 || userName.length() > 16) {
            dialog.toaster.showToast(dialog.activity, GameUtil.getInstance().getString(R.string.user_input_username_tips));
        } else if (password.length() < 4 || password.length() > 16) {
            dialog.toaster.showToast(dialog.activity, GameUtil.getInstance().getString(R.string.user_input_pwd_tips));
        } else {
            dialog.tipDialog = SdkUtil.showProgress(dialog.activity, dialog.loadingTip);
            // Only the encrypted password goes into the request; the plain one is passed to the
            // result handler below.
            String encrypt = GameUtil.getInstance().encrypt(password);
            HashMap<String, String> params = new HashMap<>();
            params.put("userName", userName);
            params.put("pwd", encrypt);
            params.put("gameId", dialog.gameId);
            params.put("deviceId", GameUtil.getInstance().getDeviceId(dialog.activity));
            // paramSign covers the four fields put above and is added last, since it is not part
            // of its own input.
            params.put("paramSign", SdkUtil.sign(params, dialog.signKey));
            SdkUtil.post(GameUtil.getInstance().userLoginUrl, params, new LoginResultHandler(dialog, userName, password));
        }
    }
}
