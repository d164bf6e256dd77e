/*
 * Shows a progress dialog and posts a signed visitor login with only gameId and deviceId. The
 * reply goes to the same LoginResultHandler that the account login uses.
 */
package app.login;

import android.view.View;

import app.net.GameUtil;
import app.util.SdkUtil;

import java.util.HashMap;

public class VisitorClickListener implements View.OnClickListener {

    public final LoginDialog dialog;

    public VisitorClickListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.tipDialog = SdkUtil.showProgress(dialog.activity, dialog.loadingTip);
        HashMap<String, String> params = new HashMap<>();
        params.put("gameId", dialog.gameId);
        params.put("deviceId", GameUtil.getInstance().getDeviceId(dialog.activity));
        // Signed like the account login, here over just the two fields above, with sign appending
        // the key after the sorted pairs.
        params.put("paramSign", SdkUtil.sign(params, dialog.signKey));
        // The shown inputs are kept as the saved account, as after an account login.
        SdkUtil.post(GameUtil.getInstance().visitorLoginUrl, params, new LoginResultHandler(dialog,
                dialog.usernameInput.getText().toString().trim(), dialog.passwordInput.getText().toString().trim()));
    }
}
