/*
 * Runs when the SDK version check reports success. It marks the main activity as initialized and
 * posts the game id, client key, version and an MD5-based sign to the activity's login URL.
 * InitResultCallback handles the reply.
 */
package app.pay.google;

import android.util.Log;

import app.callback.SdkInitCallback;
import app.game.InitCallback;
import app.game.InitResultCallback;
import app.net.UrlPoster;

import com.melredor.tjqy.MainActivity;
import com.melredor.tjqy.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class InitSuccessHandler implements SdkInitCallback {

    @Override
    public void onInitSuccess() {
        // GameSdk.callback must be an InitCallback with its activity set, or this cast or the next
        // line fails.
        InitCallback sdkCallback = (InitCallback) GameSdk.callback;
        Log.e("dradania_log", "sdk 初始化成功");
        MainActivity mainActivity = sdkCallback.activity;
        mainActivity.initStatus = "1";
        HashMap<String, String> map = new HashMap<>();
        map.put("gameId", mainActivity.getString(R.string.ugame_id));
        map.put("clientKey", mainActivity.getString(R.string.ugame_client_secret));
        map.put("version", mainActivity.getVersionName(mainActivity));
        String sign = new String();
        try {
            // Hex-encoded MD5 digest
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update("version".getBytes());
            byte[] bytes = digest.digest();
            StringBuffer buffer = new StringBuffer("");
            for (int i = 0; i < bytes.length; i++) {
                // Java bytes are signed, so -1 becomes 255 here and prints as ff. Values below 16
                // get a leading zero, so 10 prints as 0a. Each byte therefore gives two hex
                // digits, and the 16-byte MD5 gives 32 characters.
                int value = bytes[i];
                if (value < 0) {
                    value += 256;
                }
                if (value < 16) {
                    buffer.append("0");
                }
                buffer.append(Integer.toHexString(value));
            }
            sign = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        map.put("sign", sign);
        new UrlPoster().post(mainActivity.loginUrl, map, new InitResultCallback(mainActivity));
    }

    public InitSuccessHandler(GameSdk sdk) {}
}
