/*
 * Click handler that finishes the UserActvity it holds, closing that screen whenever the bound
 * view is tapped.
 */
package app.login;

import android.view.View;

import com.dradania.game.ui.UserActvity;

public class CloseClickListener implements View.OnClickListener {
   
    public final UserActvity activity;

    public CloseClickListener(UserActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
