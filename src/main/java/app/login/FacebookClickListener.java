/*
 * On click, starts the shared Facebook login from the dialog's activity; a FacebookLoginCallback
 * bound to the same dialog receives the reply.
 */
package app.login;

import android.view.View;

import app.pay.google.GameSdk;

public class FacebookClickListener implements View.OnClickListener {

    public final LoginDialog dialog;

    public FacebookClickListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        GameSdk.facebookSdk.login(dialog.activity, new FacebookLoginCallback(dialog));
    }
}
