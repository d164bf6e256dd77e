package app.floatview;

import android.view.View;

/**
 * A click on the ball opens its menu, or closes it when it is open. A drag is not a click.
 */
public class FloatViewClickListener implements View.OnClickListener {
    public final FloatView floatView;

    public FloatViewClickListener(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onClick(View v) {
        if (this.floatView.moved) {
            return;
        }
        boolean open = this.floatView.menuLayout.getVisibility() == View.VISIBLE;
        this.floatView.menuLayout.setVisibility(open ? View.GONE : View.VISIBLE);
    }
}
