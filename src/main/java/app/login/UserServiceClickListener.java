/*
 * Opens LoadViewActivty from the dialog's activity, passing GameUtil's privacyUrl as the loadUrl
 * extra for that activity to read.
 */
package app.login;

import android.content.Intent;
import android.view.View;

import app.net.GameUtil;

import com.dradania.game.utiltools.LoadViewActivty;

public class UserServiceClickListener implements View.OnClickListener {

    public final LoginDialog dialog;

    public UserServiceClickListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(dialog.activity, LoadViewActivty.class);
        intent.putExtra("loadUrl", GameUtil.getInstance().privacyUrl);
        dialog.activity.startActivity(intent);
    }
}
