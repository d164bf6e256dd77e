package app.social;

import android.app.Activity;

import app.net.ResultCallback;

public interface SocialSdk {
    /** Starts the Facebook login; the Graph reply with token_for_business reaches callback. */
    void login(Activity activity, ResultCallback callback);
}
