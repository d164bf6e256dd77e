/*
 * Event listener installed on GameUtil that holds the GameSdk it serves.
 */
package app.pay.google;

import app.callback.SdkEventListener;

public class SdkBridge implements SdkEventListener {
    public final GameSdk manager;

    public SdkBridge(GameSdk manager) {
        this.manager = manager;
    }
}
