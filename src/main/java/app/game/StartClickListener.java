/*
 * Click listener that ignores the clicked view and calls startGame on the MainActivity it was
 * built with.
 */
package app.game;

import android.view.View;

import com.melredor.tjqy.MainActivity;

public class StartClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public StartClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startGame();
    }
}
