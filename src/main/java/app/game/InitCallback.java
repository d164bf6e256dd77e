package app.game;

import app.callback.GameSdkCallback;

import com.melredor.tjqy.MainActivity;

/**
 * Handed to GameSdk.init; keeps the activity that InitSuccessHandler reads back.
 */
public class InitCallback implements GameSdkCallback {
    public final MainActivity activity;

    public InitCallback(MainActivity activity) {
        this.activity = activity;
    }
}
