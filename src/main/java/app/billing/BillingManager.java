/*
 * Wraps a Play Billing client so that owned purchases are checked with a server and purchase
 * tokens can be consumed. The constructor builds the client with this instance as its purchase
 * listener and calls startSetup; once setup succeeds, a PurchaseQueryTask reloads owned purchases
 * and hands them to onPurchasesUpdated. That method appends each purchase to the shared purchases
 * list. For each purchase whose purchaseState is not 4, it posts the encrypted order JSON, the
 * signature and package details to a verification URL. consume and the setup callback both use the
 * ready flag to decide whether to run a task at once or after a fresh startSetup.
 */
package app.billing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.util.Log;

import app.util.SdkUtil;
import app.net.GameUtil;
import app.net.PasswordEncrypter;
import app.pay.google.GooglePaySdk;
import app.pay.google.InitListener;
import app.pay.google.OrderVerifier;

import com.android.billingclient.api.BillingBroadcastManager;
import com.android.billingclient.api.BillingBroadcastReceiver;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingResults;
import com.android.billingclient.api.BillingServiceConnection;
import com.android.billingclient.api.ConsumeCall;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ConsumeTimeout;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.util.BillingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Receives purchase updates through onPurchasesUpdated(); the client built in the constructor is
 * given this instance as its listener.
 */
public class BillingManager implements PurchasesUpdatedListener {
    /** Purchases received from the billing library */
    public final List<Purchase> purchases = new ArrayList<>();
    /** True once the billing service setup has finished successfully */
    public boolean ready;
    /** A reference to BillingClient */
    public BillingClient billingClient;
    /** A reference to the mainActivity */
    public final Activity activity;
    /** Listener passed in by the caller */
    public final ReadyListener listener;
    /** Purchase tokens already scheduled to be consumed */
    public Set<String> consumedTokens;

    /**
     * Has no members of its own, but the callbacks below cast listener to InitListener. Any other
     * implementation throws ClassCastException when consumption finishes, when setup finishes, or
     * when purchases arrive.
     */
    public interface ReadyListener {
    }

    /**
     * Sends at most one consume request per purchase token for the life of this instance. The
     * token is recorded before the request is built and is never removed, so later calls with the
     * same token return early whether or not the first consume succeeded.
     */
    public void consume(final Purchase purchase) {
        // The set is created lazily, so the first call skips the duplicate check; an empty set
        // could not contain the token anyway.
        if(consumedTokens == null) {
            consumedTokens = new HashSet<>();
        } else if(consumedTokens.contains(purchase.getPurchaseToken())) {
            Log.d("dradania_log，", "Token was already scheduled to be consumed - skipping...");
            return;
        }
        consumedTokens.add(purchase.getPurchaseToken());

        // Only logs the outcome: response code 0 counts as success, and any other code is logged
        // as an error with nothing retried. The cast and requireNonNull below throw if listener is
        // not a non-null InitListener.
        final ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
            public void onConsumeResponse(BillingResult result, String purchaseToken) {
                Log.d("dradania_log，","onConsumeResponse code = %s  ,msg = %s ,purchaseToken = %s" + result.responseCode + result.debugMessage + purchaseToken);
                Objects.requireNonNull((InitListener) listener);
                Log.d("dradania_log，", "Consumption finished. Purchase token: %s, result: %s"+purchaseToken+result.responseCode);
                if (result.responseCode == 0) {
                    Log.d("dradania_log，", "Consumption successful. Provisioning.");
                } else {
                    Log.d("dradania_log，", "Error while consuming: %1$s" + result.responseCode);
                }
                Log.d("dradania_log，", "End consumption flow.");
            }
        };

        Runnable consumeTask = new Runnable() {
            public void run() {

                String purchaseToken = purchase.getPurchaseToken();
                // This exception is thrown inside the task, so it escapes from consume when ready
                // is already set, or from the setup callback otherwise.
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                } else {
                    ConsumeParams params = new ConsumeParams();
                    params.purchaseToken = purchaseToken;
                    BillingClientImpl client = (BillingClientImpl) billingClient;
                    BillingResult consumeResult;
                    // If the client check fails, the listener is called at once with SERVICE_DISCONNECTED and no
                    // request is sent.
                    if (!client.isReady()) {
                        consumeResult = BillingResults.SERVICE_DISCONNECTED;
                    } else {
                        // The consume request runs asynchronously and reports to the listener itself
                        if (client.executeAsync(new ConsumeCall(client, params, consumeListener), 30000L, new ConsumeTimeout(consumeListener, params), client.getUiThreadHandler()) != null) {
                            return;
                        }
                        // Only reached when executeAsync returned null; this result is delivered to the
                        // listener directly below.
                        consumeResult = client.getBillingResultForNullFutureResult();
                    }
                    consumeListener.onConsumeResponse(consumeResult, params.purchaseToken);
                }
            }
        };

        // startSetup runs the task only when setup returns code 0, so if the connection fails this
        // consume is dropped after a log line.
        if(ready){
            consumeTask.run();
        }else{
            startSetup(consumeTask);
        }
    }

    /**
     * Creates and initializes BillingManager
     * @param activity the activity used as context
     * @param listener the listener passed in by the caller
     */
    public BillingManager(Activity activity, ReadyListener listener) {
        Log.d("dradania_log，", "google play结算库statrt-up purchase3");
        this.activity = activity;
        this.listener = listener;

        // The fields are already assigned when this check runs, but no client is built and no
        // setup starts for a null activity.
        if (activity == null) throw new IllegalArgumentException("Please provide a valid Context.");

        // Passes this instance as the PurchasesUpdatedListener, so purchase results from the
        // client arrive in onPurchasesUpdated.
        this.billingClient = new BillingClientImpl(null, true, activity, this);
        Log.d("dradania_log，", "google play结算库end-up");
        // This callback runs only after setup returned code 0, which sets ready first. The
        // purchase query therefore normally runs right away rather than through a second setup.
        startSetup(new Runnable() {
            @Override
            public void run() {
                Objects.requireNonNull((InitListener) listener);
                Log.d("dradania_log，", "andUIReady-----version purcahse 2.5");
                new ArrayList<>();
                Log.d("dradania_log，", "googleplay 结算库成功,查询支付");
                PurchaseQueryTask queryTask = new PurchaseQueryTask(BillingManager.this);
                if (ready) {
                    queryTask.run();
                } else {
                    startSetup(queryTask);
                }
            }
        });
    }

    /**
     * Handles what happens when a purchase is updated
     * @param responseCode the response code
     * @param oldPurchases the new updated purchases
     */
    @Override
    public void onPurchasesUpdated(BillingResult responseCode, List<Purchase> oldPurchases) {
        String msg;
        // Only code 0 with a non-empty list leads to verification. An empty list, code 1 (user
        // cancelled) or any other code just logs a message at the end.
        if (responseCode.responseCode == 0) {
            if (oldPurchases.size() >= 1) {

                // Appends without any duplicate check; PurchaseQueryTask clears the list before
                // calling here so that a reload does not double the entries.
                for (Purchase oldPurchase : oldPurchases) {
                    purchases.add(oldPurchase);
                }
                InitListener pr = (InitListener)listener;
                Objects.requireNonNull(pr);
                Log.d("dradania_log，", "update purchase size====" + oldPurchases.size());
                if (oldPurchases.size() > 0) {
                    for (Purchase purchase : oldPurchases) {
                        // A purchaseState missing from the JSON reads as 1, so such purchases take
                        // the verification path.
                        int stateValue = purchase.parsedJson.optInt("purchaseState", 1);
                        int purchaseState = 2;
                        Log.d("dradania_log，", "stats=====" + (stateValue != 4 ? 1 : 2));
                        Log.d("dradania_log，", "id====" + purchase.originalJson);
                        Log.i("dradania_log，", "谷歌支付结果: " + purchase);
                        Objects.requireNonNull(pr.paySdk);
                        Objects.requireNonNull(pr.paySdk);
                        GooglePaySdk paySdk = pr.paySdk;
                        purchase.parsedJson.optString("orderId");
                        Objects.requireNonNull(paySdk);
                        Objects.requireNonNull(pr.paySdk);
                        Objects.requireNonNull(pr.paySdk);
                        // Any state other than 4 maps to 1. For example, state 0 becomes 1 and is
                        // sent for verification, while state 4 stays 2 and only logs at the end of
                        // the loop.
                        if (purchase.parsedJson.optInt("purchaseState", 1) != 4) {
                            purchaseState = 1;
                        }
                        Log.i("dradania_log，", "支付成功  purchaseState=" + purchaseState);
                        if (1 == purchaseState) {
                            Log.e("dradania_log", "谷歌支付成功结果: " + purchase);
                            GooglePaySdk sdk = pr.paySdk;
                            Objects.requireNonNull(sdk);
                            String versionName = "";
                            String purchaseText = purchase.toString();
                            String error;
                            // Skips purchases whose string form equals that bare prefix or is 30
                            // characters or shorter. Those, and purchases lacking a signature or
                            // JSON, are logged and not verified.
                            if (!"Purchase. Json: ".equals(purchaseText) && purchaseText.length() > 30) {
                                String signature = purchase.signature;
                                String json = purchase.originalJson;
                                if (signature == null) {
                                    error = "purchase Sign is empty";
                                } else if (json != null) {
                                    // Send the purchase to the server for verification
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("gameId", GameUtil.getInstance().gameId);
                                    String receiveData;
                                    try {
                                        // If encryption throws, an empty string is sent as
                                        // Receive_data and the request still goes out.
                                        receiveData = new PasswordEncrypter().encrypt(json);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        receiveData = "";
                                    }
                                    map.put("Receive_data", receiveData);
                                    Context context = sdk.context;
                                    try {
                                        // versionName stays empty when the package lookup fails,
                                        // and an empty version is sent.
                                        versionName = context.getPackageManager()
                                                .getPackageInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES).versionName;
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    map.put("version", versionName);
                                    map.put("paySign", signature);
                                    map.put("packname", sdk.context.getPackageName());
                                    // The signature is computed from the map as it stands at this
                                    // point, so it must be added after every other entry; anything
                                    // put into the map afterwards would not be covered.
                                    map.put("paramSign", SdkUtil.sign(map, GameUtil.getInstance().clientSecret));
                                    // The server reply is handled by OrderVerifier with this SDK
                                    // and purchase. The continue statement skips the fallback log
                                    // for purchases already dispatched.
                                    SdkUtil.post(GameUtil.getInstance().googlePayUrl, map, new OrderVerifier(sdk, purchase));
                                    continue;
                                } else {
                                    error = "purchase json is empty";
                                }
                            } else {
                                error = "Purchase. Json:  is empty,parse not value ";
                            }
                            Log.d("dradania_log，", error);
                            continue;
                        }
                        Log.i("dradania_log，", "其他情况");
                    }
                }
                // Returns so that the summary log below is written only for the non-success
                // branches.
                return;
            }else{
                msg = "error======支付回调的返回purchase is empty size ";
            }


        } else if (responseCode.responseCode == 1) {
            msg = "onPurchasesUpdated() - user cancelled the purchase flow - skipping";
        } else {
            msg = "onPurchasesUpdated() got unknown resultCode: " + responseCode.responseCode;
        }

        Log.d("dradania_log，", msg);
    }

    /** Connects to the billing service and runs onReady once the setup succeeded. */
    public void startSetup(final Runnable onReady) {
        // Both paths report here: the synchronous outcomes computed below and the asynchronous
        // bind result delivered through the service connection. Only code 0 sets ready and runs
        // onReady; with any other code the task is silently dropped.
        BillingClientStateListener setupListener = new BillingClientStateListener() {
            @SuppressLint({"WrongConstant"})
            public void onBillingSetupFinished(BillingResult result) {
                Log.d("dradania_log，", "Setup finished. Response code: " + result.responseCode);
                if (result.responseCode == 0) {
                    ready = true;
                    if(onReady != null) onReady.run();
                }
                Objects.requireNonNull(BillingManager.this);
            }
        };

        // Reproduces the client's connection steps on its fields directly. As the messages say,
        // clientState 1 means connecting and 3 means closed; 0 is restored whenever binding fails.
        BillingClientImpl client = (BillingClientImpl) this.billingClient;
        BillingResult setupResult;
        if (client.isReady()) {
            BillingHelper.logVerbose("BillingClient", "Service connection is valid. No need to re-initialize.");
            setupResult = BillingResults.OK;
        } else if (client.clientState == 1) {
            BillingHelper.logWarn("BillingClient", "Client is already in the process of connecting to billing service.");
            setupResult = BillingResults.CLIENT_CONNECTING;
        } else if (client.clientState == 3) {
            BillingHelper.logWarn("BillingClient",
                    "Client was already closed and can't be reused. Please create another instance.");
            setupResult = BillingResults.SERVICE_DISCONNECTED;
        } else {
            // Marks the client as connecting before binding, so a second startSetup made meanwhile
            // takes the CLIENT_CONNECTING branch.
            client.clientState = 1;
            BillingBroadcastManager broadcastManager = client.broadcastManager;
            BillingBroadcastReceiver receiver = broadcastManager.receiver;
            Context context = broadcastManager.context;
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            // The registered flag keeps repeated setups from registering the purchases-updated
            // receiver more than once.
            if (!receiver.registered) {
                context.registerReceiver(receiver.broadcastManager.receiver, filter);
                receiver.registered = true;
            }
            BillingHelper.logVerbose("BillingClient", "Starting in-app billing setup.");
            // A new connection is created for each attempt and carries this call's setupListener,
            // so an asynchronous bind result runs this call's onReady.
            client.serviceConnection = new BillingServiceConnection(client, setupListener);
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            List<ResolveInfo> services = client.applicationContext.getPackageManager().queryIntentServices(intent, 0);
            // Only the first resolved service is considered. It must belong to the Play Store
            // package and have a class name; otherwise the attempt falls through to
            // SERVICE_UNAVAILABLE.
            if (services != null && !services.isEmpty()) {
                ServiceInfo serviceInfo = services.get(0).serviceInfo;
                if (serviceInfo != null) {
                    String packageName = serviceInfo.packageName;
                    String className = serviceInfo.name;
                    String message;
                    if ("com.android.vending".equals(packageName) && className != null) {
                        ComponentName component = new ComponentName(packageName, className);
                        Intent bindIntent = new Intent(intent);
                        bindIntent.setComponent(component);
                        bindIntent.putExtra("playBillingLibraryVersion", client.qualifiedVersionNumber);
                        // On a successful bind the method returns without calling the listener;
                        // the setup result arrives later through the service connection.
                        if (client.applicationContext.bindService(bindIntent, client.serviceConnection, Context.BIND_AUTO_CREATE)) {
                            BillingHelper.logVerbose("BillingClient", "Service was bonded successfully.");
                            return;
                        }
                        message = "Connection to Billing service is blocked.";
                    } else {
                        message = "The device doesn't have valid Play Store.";
                    }
                    BillingHelper.logWarn("BillingClient", message);
                }
            }
            // Resetting to 0 lets a later startSetup try again, and this caller is told
            // SERVICE_UNAVAILABLE.
            client.clientState = 0;
            BillingHelper.logVerbose("BillingClient", "Billing service unavailable on device.");
            setupResult = BillingResults.SERVICE_UNAVAILABLE;
        }
        setupListener.onBillingSetupFinished(setupResult);
    }

}
