// Stand-in for the Facebook SDK's GraphRequest (/me): answers the requested fields on the main
// thread, computed from the access token (id and token_for_business are digests of it).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public final AccessToken accessToken;
    public final GraphJSONObjectCallback callback;
    public Bundle parameters = new Bundle();

    public GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Answers on the main looper with no network call, unlike the real SDK, which asks the Graph
     * API; a failure here throws rather than reaching the callback as a response error.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                try {
                    List<String> fields = Arrays.asList(parameters.getString("fields", "id").split(","));
                    if (fields.contains("id")) {
                        object.put("id", digest("id:" + accessToken.getToken()).substring(0, 16));
                    }
                    if (fields.contains("token_for_business")) {
                        object.put("token_for_business", digest("business:" + accessToken.getToken()));
                    }
                } catch (Exception e) {
                    throw new FacebookException(e.getMessage());
                }
                callback.onCompleted(object, new GraphResponse(object.toString()));
            }
        });
    }

    public static String digest(String text) throws Exception {
        byte[] bytes = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
        return String.format("%064x", new BigInteger(1, bytes));
    }
}
