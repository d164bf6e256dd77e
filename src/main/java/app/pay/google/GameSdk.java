/*
 * Sets up one shared game SDK on the first init call. It starts and binds the floating-window
 * service, prepares Facebook and Google Play billing, sends a signed version check and opens
 * Firebase Analytics. The activity and callback given to init are kept in static fields. The
 * service connection and getInstance read those fields later, so init must run before getInstance
 * can build anything. Once the service binds, its binder supplies both the FloatService and the
 * FloatListener, and a FloatView is built over them. hideFloatView and the report methods then act
 * on that state.
 */
package app.pay.google;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import app.callback.FloatListener;
import app.callback.GameSdkCallback;
import app.floatview.FloatView;
import app.util.SdkUtil;
import app.net.GameUtil;
import app.net.UpdateCheckCallback;
import app.social.SocialSdk;
import app.social.events.SocialSdkImpl;

import com.facebook.CallbackManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dradania.game.servicetools.FloatService;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class GameSdk {
    public static GameSdk instance;
    public static GameSdkCallback callback;
    public static Activity activity;
    public static SocialSdk facebookSdk;
    public static CallbackManager callbackManager;
    public FirebaseAnalytics analytics;
    public boolean ready;
    public GooglePaySdk paySdk;
    public FloatListener floatListener;
    public FloatView floatManager;
    public FloatService floatService;
    public SharedPreferences prefs;
    /**
     * Built in the field initializer, so it already exists when the constructor passes it to
     * bindService. The returned binder must be a FloatService.FloatBinder and also a
     * FloatListener, or these casts throw ClassCastException.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override // android.content.ServiceConnection
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.e("dradania_log", "init,成功连接服务");
            FloatService.FloatBinder floatBinder = (FloatService.FloatBinder) service;
            Log.e("dradania_log", "拿到服务");
            GameSdk.this.floatService = floatBinder.service;
            GameSdk.this.floatListener = (FloatListener) service;
            Log.e("dradania_log", "init,成功连接服务" + GameSdk.this.floatListener);
            Log.e("dradania_log", "mj mFloatViewService==" + GameSdk.this.floatService);
            GameSdk gameSdk = GameSdk.this;
            // Uses the static activity stored by init, not the context the constructor received.
            gameSdk.floatManager = new FloatView(GameSdk.activity, gameSdk.floatService);
        }

        @Override // android.content.ServiceConnection
        public void onServiceDisconnected(ComponentName arg0) {
            Log.e("dradania_log", "init,连接服务失败");
            // Only floatService is cleared, which makes hideFloatView do nothing until a
            // reconnect. floatListener and floatManager keep their old values.
            GameSdk.this.floatService = null;
        }
    };

    /**
     * The argument must be an Activity. Further down it is cast to Activity for billing and the
     * version request, and any other Context throws ClassCastException there.
     */
    public GameSdk(Context activity2) {

        this.ready = false;
        // Starting before binding keeps the service running past this binding. A failure is only
        // logged, and setup goes on.
        try {
            Intent start_intent = new Intent(activity2, FloatService.class);
            activity2.startService(start_intent);
            activity2.bindService(start_intent, serviceConnection, Context.BIND_AUTO_CREATE);

        } catch (Exception e) {
            Log.d("dradania_log，", "statrt service is error");
        }
        GameUtil.init(activity2);

        Log.w("dradania_log，", "初始化facebook前" + activity2);
        Log.w("dradania_log，", "初始化facebook后");
        callbackManager = CallbackManager.Factory.create();
        facebookSdk = new SocialSdkImpl();
        Log.w("dradania_log，", "init facebook 内容"+facebookSdk);

        // Log the key hash of each signing certificate
        try {
            // Logs a Base64 SHA digest of every signing certificate. A failed package lookup or a
            // missing digest algorithm is swallowed and skips only this logging.
            for (Signature signature : activity2.getPackageManager()
                    .getPackageInfo(activity2.getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES).signatures) {
                MessageDigest digest = MessageDigest.getInstance("SHA");
                digest.update(signature.toByteArray());
                Log.d("dradania_log，", "KeyHash:" + Base64.encodeToString(digest.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {}
        GameUtil bridgeUtil = GameUtil.getInstance();
        bridgeUtil.eventListener = new SdkBridge(this);
        Activity activity = (Activity) activity2;
        GooglePaySdk googlePaySdk = new GooglePaySdk(activity);
        ((SdkBridge) bridgeUtil.eventListener).manager.paySdk = googlePaySdk;
        InitSuccessHandler initSuccessHandler = new InitSuccessHandler(this);

        GameUtil util= GameUtil.getInstance();
        HashMap<String, String> map = new HashMap<>();
        map.put("gameId", util.gameId);
        map.put("version", GameUtil.getAppVersion(activity));
        map.put("packname", activity.getPackageName());
        map.put("deviceId", util.getDeviceId(activity));
        // The signature covers the four entries already in the map, before paramSign itself is
        // added.
        map.put("paramSign", SdkUtil.sign(map, util.clientSecret));
        SdkUtil.post(util.checkVersionUrl, map, new UpdateCheckCallback(util,initSuccessHandler,activity));
        prefs = activity2.getSharedPreferences("login", Context.MODE_PRIVATE);
        Log.d("dradania_log，","初始化firebase");
        analytics = FirebaseAnalytics.getInstance(activity2);
        Log.d("dradania_log，","初始化firebase成功");
    }

    /**
     * Stores activity and callback on every call, even when the singleton already exists, but
     * builds the instance only on the first call. The second null check inside the lock stops two
     * threads from both constructing it.
     */
    public static GameSdk init(Activity activity2, GameSdkCallback callback) {
        activity = activity2;
        GameSdk.callback = callback;
        if (instance == null) {
            synchronized (GameSdk.class) {
                if (instance == null) {
                    instance = new GameSdk(activity2);
                    Log.d("dradania_log，", "sdk_version 2022-09-05 ");

                }
            }
        }
        return instance;
    }

    /**
     * Falls back to init with the last stored activity and callback. If init was never called,
     * both are null and construction fails with an exception.
     */
    public static GameSdk getInstance() {
        if (instance == null) {
            synchronized (GameSdk.class) {
                if (instance == null) {
                    init(activity, callback);

                }
            }
        }
        return instance;
    }

    public void reportLogin(String channel){
        // Sends Firebase's standard login event with the channel as its method parameter.
        // analytics is only assigned at the end of the constructor.
        String loginEvent = FirebaseAnalytics.Event.LOGIN;
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.METHOD, channel);
        analytics.logEvent(loginEvent, params);
    }

    /**
     * Same as reportLogin, but sends the standard sign-up event.
     */
    public void reportSignUp(String channel){
        String signupEvent = FirebaseAnalytics.Event.SIGN_UP;
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.METHOD, channel);
        analytics.logEvent(signupEvent, params);
    }

    public void hideFloatView() {
        Log.e("dradania_log", "onStop() onFloatLintener==" + this.floatListener);
        Log.e("dradania_log", "mFloatViewService hide====" + this.floatService);
        // Hides the window only while the service is bound and has a window; otherwise does
        // nothing.
        FloatService floatService = this.floatService;
        if (floatService != null && floatService.floatWindow != null) {
            this.floatService.floatWindow.hide();
        }
    }


}
