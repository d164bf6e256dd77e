/*
 * Registers a callback on the shared LoginManager with GameSdk's callback manager, then starts a
 * Facebook login that asks only for public_profile. On success it runs a Graph me-request for id
 * and token_for_business and passes the JSON text to the caller's callback with code 0. Cancel and
 * error are only logged, so the caller is not called back then.
 */
package app.social.events;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import app.net.ResultCallback;
import app.pay.google.GameSdk;
import app.social.SocialSdk;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONObject;

public class SocialSdkImpl implements SocialSdk {

    @Override
    public void login(Activity activity, final ResultCallback callback) {
        // Registered before the login starts, so the result delivered through the callback manager
        // reaches it; each login call registers a new callback.
        LoginManager.getInstance().registerCallback(GameSdk.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("dradania_log，", "facebook login success");
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // String.valueOf yields "null" when the Graph request returned no object,
                        // so the callback still fires, with that text.
                        callback.onResult(String.valueOf(object), 0);
                    }
                });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,token_for_business");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Log.d("dradania_log，", "facebook login cancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("dradania_log，", "facebook login error " + error.getMessage());
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }
}
