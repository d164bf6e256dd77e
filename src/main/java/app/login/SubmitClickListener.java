/*
 * Validates the username and password typed in the UserActvity and, if both are 4 to 16 characters
 * after trimming, shows a progress dialog and posts a signed account update to updateUserUrl. The
 * reply goes to SaveAccountCallback, which closes that dialog through activity.dialog and saves
 * the credentials.
 */
package app.login;

import android.view.View;

import app.net.GameUtil;
import app.net.PasswordEncrypter;
import app.net.ToastHelper;

import app.util.SdkUtil;

import com.dradania.game.ui.UserActvity;
import com.melredor.tjqy.R;

import java.util.HashMap;

public class SubmitClickListener implements View.OnClickListener {
   
    public final UserActvity activity;

    public SubmitClickListener(UserActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UserActvity activity = this.activity;
        GameUtil.getInstance();
        String userId = GameUtil.getInstance().getUserId();
        String userName = this.activity.usernameView.getText().toString().trim();
        String password = this.activity.passwordView.getText().toString().trim();
        ToastHelper toaster = new ToastHelper();
        // The checks run in order, so only the first problem is reported; for example "abc" fails
        // the username check and the password is not examined.
        if (userName.length() < 4 || userName.length() > 16) {
            toaster.showToast(this.activity, GameUtil.getInstance().getString(R.string.user_input_username_tips));
        } else if (password.length() < 4 || password.length() > 16) {
            toaster.showToast(this.activity, GameUtil.getInstance().getString(R.string.user_input_pwd_tips));
        } else {
            activity.dialog = SdkUtil.showProgress(activity, GameUtil.getInstance().getString(R.string.loading_tips));
            HashMap<String, String> hashMap = new HashMap<>();
            GameUtil.getInstance();
            // If PasswordEncrypter cannot be built or throws, pwd is sent as an empty string and
            // the request still goes out.
            String encrypt = "";
            try {
                PasswordEncrypter encrypter = new PasswordEncrypter();
                encrypt = encrypter.encrypt(password);
            } catch (Exception e) {
                e.printStackTrace();
            }
            hashMap.put("userName", userName);
            hashMap.put("pwd", encrypt);
            hashMap.put("userId", userId);
            hashMap.put("gameId", GameUtil.getInstance().gameId);
            // The sign covers the four fields above; paramSign is added last so it is not part of
            // its own input.
            hashMap.put("paramSign", SdkUtil.sign(hashMap, GameUtil.getInstance().clientSecret));
            ToastHelper saveToaster = new ToastHelper();
            SdkUtil.post(GameUtil.getInstance().updateUserUrl, hashMap, new SaveAccountCallback(this.activity, saveToaster, userName, password));
        }
    }
}
