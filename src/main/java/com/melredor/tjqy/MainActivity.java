/*
 * Runs the launcher activity. It shows a start screen, initialises GameSdk, and begins login only
 * once initStatus is "1". A timer task posts ticks to progressHandler, which raises a randomised
 * loading counter, swaps background images, and at 100 loads gameUrl into a WebView. The SDK float
 * window is hidden in onStop and shown again in onResume when floatStatus is "0". onDestroy shuts
 * down the billing client, clears the shared static instances and stops the float service.
 */
package com.melredor.tjqy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.InitCallback;
import app.game.StartClickListener;
import app.callback.ExitHandler;
import app.dialog.CancelDialogListener;
import app.game.dialog.ExitDialog;
import app.dialog.ExitDialogListener;
import app.webview.WebGameView;
import app.pay.google.GameSdk;
import app.pay.google.GooglePaySdk;
import app.pay.google.LoginTask;
import app.billing.BillingManager;
import app.callback.LoginCallback;
import app.floatview.FloatView;
import app.net.GameUtil;
import app.net.ToastHelper;
import app.net.ToastRunnable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingServiceConnection;
import com.android.billingclient.util.BillingHelper;
import com.dradania.game.servicetools.FloatService;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

public class MainActivity extends Activity {
    public WebView b;
    public ImageView startImage;
    /**
     * Starts as "0", and startGame only proceeds to login when it equals "1".
     */
    public String initStatus = "0";
    public String loginUrl = "https://sdkapi.example/GameApi.php?a=getLogin";
    public String loginGameUrl = "https://sdkapi.example/GameApi.php?a=getLoginGame";
    public String gameUrl;
    public String isClearCache;
    /**
     * Cancelled both when loading reaches 100 and in onDestroy; cancelling a Timer again has no
     * effect.
     */
    public Timer loadTimer = new Timer();
    public void startGame() {
        // Any value other than "1" shows a toast about failed initialisation on the UI thread, and
        // login is not attempted.
        if (initStatus.equals("1")) {
            GameSdk gameSdk = GameSdk.getInstance();
            LoginCallback loginListener = new LoginCallback() {
            };
            runOnUiThread(new LoginTask(gameSdk, this, loginListener));
        } else {
            ToastHelper toastHelper = new ToastHelper();
            runOnUiThread(new ToastRunnable(toastHelper, this, "遊戲初始化失敗,請重新試一下"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameSdk.getInstance();
        Log.d("dradania_log，", "facebook login callback");
        // Every result is forwarded to the static callbackManager whatever its requestCode. The
        // getInstance call above runs first and its result is discarded.
        GameSdk.callbackManager.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_game);
        startImage = findViewById(R.id.startGame);
        startImage.setOnClickListener(new StartClickListener(this));
        // Both the start-image listener and the init callback receive this activity.
        GameSdk.init(this,new InitCallback(this));
    }

    @Override
    public void onDestroy() {
        // hideFloatView also runs from onStop, so a normal finish reaches it twice.
        super.onDestroy();
        GameSdk sdkHelper = GameSdk.getInstance();
        Log.e("dradania_log", "iiu===onStop");
        sdkHelper.hideFloatView();
        Log.e("dradania_log", "iiu====onDestroy");
        // Stops any pending loadTask ticks, so no progress message arrives after destruction.
        loadTimer.cancel();
        if (sdkHelper.floatManager != null) {
            sdkHelper.floatManager.timer.cancel();
        }
        GooglePaySdk googlePaySdk = sdkHelper.paySdk;
        if (googlePaySdk != null) {
            BillingManager billingManager = googlePaySdk.googlePay;
            if (billingManager != null) {
                BillingClient billingClient = billingManager.billingClient;
                // Shutdown only happens when the client reports ready. Otherwise billingClient is
                // left untouched.
                if (billingClient != null && billingClient.isReady()) {
                    // End the billing client connection and release its resources
                    BillingClientImpl clientImpl = (BillingClientImpl) billingManager.billingClient;
                    try {
                        clientImpl.broadcastManager.destroy();
                        if (clientImpl.serviceConnection != null) {
                            BillingServiceConnection connection = clientImpl.serviceConnection;
                            // The listener and the disconnect flag change together while the
                            // connection's lock is held, so code synchronising on that lock sees
                            // both updates at once.
                            synchronized (connection.lock) {
                                connection.listener = null;
                                connection.disconnectRequested = true;
                            }
                        }
                        // Unbinds only when both serviceConnection and service are set; service is
                        // cleared afterwards either way.
                        if (clientImpl.serviceConnection != null && clientImpl.service != null) {
                            BillingHelper.logVerbose("BillingClient", "Unbinding from service.");
                            clientImpl.applicationContext.unbindService(clientImpl.serviceConnection);
                            clientImpl.serviceConnection = null;
                        }
                        clientImpl.service = null;
                        ExecutorService executor = clientImpl.executorService;
                        if (executor != null) {
                            // shutdownNow interrupts running tasks and discards queued ones, and
                            // the field is cleared so the executor is not reused.
                            executor.shutdownNow();
                            clientImpl.executorService = null;
                        }
                    } catch (Exception e) {
                        String message = String.valueOf(e);
                        int capacity = message.length() + 48;
                        BillingHelper.logWarn("BillingClient",
                                new StringBuilder(capacity).append("There was an exception while ending connection: ")
                                .append(message).toString());
                    } finally {
                        // Runs in finally, so clientState is set even when a step above threw.
                        clientImpl.clientState = 3;
                    }
                    // Cleared only on the ready path, after shutdown.
                    billingManager.billingClient = null;
                }
            }
        }
        // Both static instances are set to null after their last use here.
        GameSdk.instance = null;
        GameUtil.getInstance();
        GameUtil.instance = null;
        try {
            // stopService and unbindService both go through GameSdk.activity, not this activity.
            // They run only when floatService is set, and any exception is logged while
            // destruction carries on.
            if (sdkHelper.floatService != null) {
                Log.d("dradania_log，", "stop floaww");
                GameSdk.activity.stopService(new Intent(GameSdk.activity, FloatService.class));
                GameSdk.activity.unbindService(sdkHelper.serviceConnection);
            }
        } catch (Exception e) {
            Log.d("dradania_log，", "service error" + e.getMessage());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The dialog cannot be cancelled, so the player must pick either the exit button
        // (ExitDialogListener) or the keep-playing button (CancelDialogListener).
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ExitDialog exitDialog = new ExitDialog();
            ExitHandler exitHandler = new ExitHandler() {
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage("退出遊戲?");
            builder.setPositiveButton("立即退出", new ExitDialogListener(exitDialog,exitHandler));
            builder.setNegativeButton("繼續玩",new CancelDialogListener(exitDialog)).show();
            // Returning true consumes BACK, so the activity is never finished directly by the key.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        GameSdk gameSdk = GameSdk.getInstance();
        Log.e("dradania_log", "onResume");
        // A missing floatStatus key gives "", which skips the reshow, as does an SDK that is not
        // yet ready.
        if ("0".equals(gameSdk.prefs.getString("floatStatus", "")) && gameSdk.ready) {
            Log.e("dradania_log", "====" + gameSdk.floatService);
            FloatService floatService = gameSdk.floatService;
            if (floatService != null) {
                FloatView floatWindow = floatService.floatWindow;
                if (floatWindow != null) {
                    floatWindow.show();
                }
            }
        }
    }

    public String getVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returns the empty string when the package lookup fails.
            return "";
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        GameSdk sdkHelper = GameSdk.getInstance();
        sdkHelper.hideFloatView();
    }
    /**
     * Each run only posts a what=100 message, leaving every view change to progressHandler.
     */
    public TimerTask loadTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 100;
            progressHandler.sendMessage(message);
        }
    };
    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, which is
     * the main thread, so view updates in handleMessage are allowed.
     */
    public Handler progressHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==100){
                try {
                    TextView proView = findViewById(R.id.load_pro);
                    // The current progress is read back from the load_pro text, so that view must
                    // hold an integer; otherwise the exception is swallowed and the tick is
                    // skipped.
                    int pro = Integer.parseInt(proView.getText().toString().trim());
                    // p is 0, 1 or 2 and 0 becomes 2, so each tick adds 1 or 2, with 2 twice as
                    // likely. For example, 98 + 2 reaches 100 and starts the game.
                    int p = (int) (Math.random() * 3);
                    if (p==0){
                        p=2;
                    }
                    pro=pro+p;
                    Log.d("dradania_log，","pro=="+pro);
                    if(pro>=100){
                        // Reinstates the loading_game layout so that gameView can be found before
                        // the game URL and the cache flag are passed to WebGameView.
                        setContentView(R.layout.loading_game);
                        WebView gameView = findViewById(R.id.gameView);
                        WebGameView webGameView = new WebGameView(gameView,MainActivity.this);
                        webGameView.loadGame(gameUrl,isClearCache);
                        loadTimer.cancel();
                    }else{
                        proView.setText(pro+"");
                        ImageView newBg = findViewById(R.id.background);
                        // The bounds are strict, so exactly 30 or 60 keeps the current image.
                        // Values 31 to 59 use loading2 and 61 to 99 use loading3.
                        if (pro>30&&pro<60){
                            newBg.setBackgroundResource(R.drawable.loading2);
                        }
                        if (pro>60&&pro<100){
                            newBg.setBackgroundResource(R.drawable.loading3);
                        }
                    }
                }catch (Exception e){
                }
            }
            super.handleMessage(msg);
        }
    };

}
