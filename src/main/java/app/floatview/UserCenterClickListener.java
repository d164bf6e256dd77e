/*
 * Opens the user-center activity with an explicit intent, started from the float view's activity,
 * when the account entry is clicked.
 */
package app.floatview;

import android.content.Intent;
import android.view.View;

import com.dradania.game.ui.UserActvity;

public class UserCenterClickListener implements View.OnClickListener {
    public final FloatView floatView;

    public UserCenterClickListener(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent(this.floatView.context, UserActvity.class);
        this.floatView.context.startActivity(it);
    }
}
