/*
 * Holds the FloatView given at construction and calls that view's hide() on every click, whichever
 * view was clicked.
 */
package app.floatview;

import android.view.View;

/**
 * The menu's hide item hides the ball.
 */
public class HiddenButtonClickListener implements View.OnClickListener {
    public final FloatView floatView;

    public HiddenButtonClickListener(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onClick(View v) {
        this.floatView.hide();
    }
}
