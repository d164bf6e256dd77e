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

import c.a.a.a.b_2;
import c.a.a.a.c_2;
import c.a.a.a.e_2;
import c.a.a.a.f_2;
import c.a.a.a.g;
import c.a.a.a.h;
import c.a.a.a.m;
import c.a.a.a.n;
import c.a.a.a.p;
import c.a.a.a.q;
import c.a.a.a.r;
import c.a.a.a.v;
import app.util.SdkUtil;
import app.net.GameUtil;
import app.net.PasswordEncrypter;
import app.pay.google.GooglePaySdk;
import app.pay.google.InitListener;
import app.pay.google.OrderVerifier;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Receives purchase updates through b(); the client built in the constructor is given this
 * instance as its listener.
 */
public class BillingManager implements h {
    /** Purchases received from the billing library */
    public final List<Purchase> purchases = new ArrayList<>();
    /** True once the billing service setup has finished successfully */
    public boolean ready;
    /** A reference to BillingClient */
    public c.a.a.a.a_2 billingClient;
    /** A reference to the mainActivity */
    public final Activity activity;
    /** Listener passed in by the caller */
    public final ReadyListener listener;
    /** Purchase tokens already scheduled to be consumed */
    public Set<String> consumedTokens;

    public interface ReadyListener {
    }

    /**
     * Consumes a purchase at most once per instance. Its token is recorded before the request is
     * sent, so a later call with the same token is skipped even if this consume fails.
     */
    public void consume(final Purchase purchase) {
        // The set is created on the first call, so that call never finds a duplicate.
        if(consumedTokens == null) {
            consumedTokens = new HashSet<>();
        } else if(consumedTokens.contains(purchase.a())) {
            Log.d("dradania_log，", "Token was already scheduled to be consumed - skipping...");
            return;
        }
        consumedTokens.add(purchase.a());

        // Only logs the outcome. A result code of 0 is treated as success; nothing here retries a
        // failed consume.
        final g consumeListener = new g() {
            public void a(e_2 result, String purchaseToken) {
                Log.d("dradania_log，","onConsumeResponse code = %s  ,msg = %s ,purchaseToken = %s" + result.a + result.b + purchaseToken);
                Objects.requireNonNull((InitListener) listener);
                Log.d("dradania_log，", "Consumption finished. Purchase token: %s, result: %s"+purchaseToken+result.a);
                if (result.a == 0) {
                    Log.d("dradania_log，", "Consumption successful. Provisioning.");
                } else {
                    Log.d("dradania_log，", "Error while consuming: %1$s" + result.a);
                }
                Log.d("dradania_log，", "End consumption flow.");
            }
        };

        Runnable consumeTask = new Runnable() {
            public void run() {

                String purchaseToken = purchase.a();
                // A null token throws inside the task, after it has already been added to
                // consumedTokens.
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                } else {
                    f_2 params = new f_2();
                    params.a = purchaseToken;
                    b_2 client = (b_2) billingClient;
                    e_2 consumeResult;
                    // If the client check fails, the listener is called at once with n.j and no
                    // request is sent.
                    if (!client.a()) {
                        consumeResult = n.j;
                    } else {
                        // The consume request runs asynchronously and reports to the listener itself
                        if (client.f(new r(client, params, consumeListener), 30000L, new v(consumeListener, params), client.c()) != null) {
                            return;
                        }
                        // Only reached when f returned null; this result is delivered to the
                        // listener directly below.
                        consumeResult = client.e();
                    }
                    consumeListener.a(consumeResult, params.a);
                }
            }
        };

        // Before setup succeeds, the task is handed to startSetup. It runs only if setup reports
        // code 0; otherwise it is dropped.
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

        // This check runs after both fields are assigned, but before the client is built from the
        // activity.
        if (activity == null) throw new IllegalArgumentException("Please provide a valid Context.");

        this.billingClient = new b_2(null, true, activity, this);
        Log.d("dradania_log，", "google play结算库end-up");
        // Querying existing purchases right after setup lets purchases that are still owned be
        // verified again. startSetup runs this callback only after setting ready, so the query
        // normally runs at once.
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
    public void b(e_2 responseCode, List<Purchase> oldPurchases) {
        String msg;
        if (responseCode.a == 0) {
            if (oldPurchases.size() >= 1) {

                for (Purchase oldPurchase : oldPurchases) {
                    // Entries are appended and never removed here; PurchaseQueryTask clears the
                    // list before calling this method.
                    purchases.add(oldPurchase);
                }
                InitListener pr = (InitListener)listener;
                Objects.requireNonNull(pr);
                Log.d("dradania_log，", "update purchase size====" + oldPurchases.size());
                if (oldPurchases.size() > 0) {
                    for (Purchase purchase : oldPurchases) {
                        int stateValue = purchase.c.optInt("purchaseState", 1);
                        int purchaseState = 2;
                        Log.d("dradania_log，", "stats=====" + (stateValue != 4 ? 1 : 2));
                        Log.d("dradania_log，", "id====" + purchase.a);
                        Log.i("dradania_log，", "谷歌支付结果: " + purchase);
                        Objects.requireNonNull(pr.paySdk);
                        Objects.requireNonNull(pr.paySdk);
                        GooglePaySdk paySdk = pr.paySdk;
                        purchase.c.optString("orderId");
                        Objects.requireNonNull(paySdk);
                        Objects.requireNonNull(pr.paySdk);
                        Objects.requireNonNull(pr.paySdk);
                        // A missing purchaseState defaults to 1, so the purchase is still sent for
                        // verification. Only state 4 maps to purchaseState 2, which skips
                        // verification.
                        if (purchase.c.optInt("purchaseState", 1) != 4) {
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
                            // Rejects a purchase whose text is only the bare prefix or is 30
                            // characters or fewer.
                            if (!"Purchase. Json: ".equals(purchaseText) && purchaseText.length() > 30) {
                                String signature = purchase.b;
                                String json = purchase.a;
                                if (signature == null) {
                                    error = "purchase Sign is empty";
                                } else if (json != null) {
                                    // Send the purchase to the server for verification
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("gameId", GameUtil.getInstance().gameId);
                                    String receiveData;
                                    try {
                                        // If encryption throws, an empty Receive_data is still
                                        // sent.
                                        receiveData = new PasswordEncrypter().encrypt(json);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        receiveData = "";
                                    }
                                    map.put("Receive_data", receiveData);
                                    Context context = sdk.context;
                                    try {
                                        // If the package lookup fails, version stays an empty
                                        // string.
                                        versionName = context.getPackageManager()
                                                .getPackageInfo(context.getApplicationContext().getPackageName(), 64).versionName;
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    map.put("version", versionName);
                                    map.put("paySign", signature);
                                    map.put("packname", sdk.context.getPackageName());
                                    // The signature covers every entry put above, so it must stay
                                    // the last entry added.
                                    map.put("paramSign", SdkUtil.sign(map, GameUtil.getInstance().clientSecret));
                                    // Verification continues asynchronously in OrderVerifier,
                                    // which receives the purchase. This method never consumes it.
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
                return;
            }else{
                msg = "error======支付回调的返回purchase is empty size ";
            }


        } else if (responseCode.a == 1) {
            msg = "onPurchasesUpdated() - user cancelled the purchase flow - skipping";
        } else {
            msg = "onPurchasesUpdated() got unknown resultCode: " + responseCode.a;
        }

        Log.d("dradania_log，", msg);
    }

    /** Connects to the billing service and runs onReady once the setup succeeded. */
    public void startSetup(final Runnable onReady) {
        c_2 setupListener = new c_2() {
            @SuppressLint({"WrongConstant"})
            public void a(e_2 result) {
                Log.d("dradania_log，", "Setup finished. Response code: " + result.a);
                if (result.a == 0) {
                    // ready becomes true only on code 0, so failed setups leave later consume
                    // calls going through startSetup again.
                    ready = true;
                    // onReady may be null.
                    if(onReady != null) onReady.run();
                }
                Objects.requireNonNull(BillingManager.this);
            }
        };

        b_2 client = (b_2) this.billingClient;
        e_2 setupResult;
        if (client.a()) {
            c.c.a.c.g.g.a_2.e("BillingClient", "Service connection is valid. No need to re-initialize.");
            setupResult = n.i;
        } else if (client.a == 1) {
            c.c.a.c.g.g.a_2.f("BillingClient", "Client is already in the process of connecting to billing service.");
            setupResult = n.c;
        } else if (client.a == 3) {
            c.c.a.c.g.g.a_2.f("BillingClient",
                    "Client was already closed and can't be reused. Please create another instance.");
            setupResult = n.j;
        } else {
            client.a = 1;
            q broadcastManager = client.d;
            p receiver = broadcastManager.b;
            Context context = broadcastManager.a;
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            // The flag keeps the receiver from being registered twice across repeated setups.
            if (!receiver.b) {
                context.registerReceiver(receiver.c_4.b, filter);
                receiver.b = true;
            }
            c.c.a.c.g.g.a_2.e("BillingClient", "Starting in-app billing setup.");
            client.g = new m(client, setupListener);
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            List<ResolveInfo> services = client.e.getPackageManager().queryIntentServices(intent, 0);
            if (services != null && !services.isEmpty()) {
                // Only the first matching service is used, and it must belong to the
                // com.android.vending package.
                ServiceInfo serviceInfo = services.get(0).serviceInfo;
                if (serviceInfo != null) {
                    String packageName = serviceInfo.packageName;
                    String className = serviceInfo.name;
                    String message;
                    if ("com.android.vending".equals(packageName) && className != null) {
                        ComponentName component = new ComponentName(packageName, className);
                        Intent bindIntent = new Intent(intent);
                        bindIntent.setComponent(component);
                        bindIntent.putExtra("playBillingLibraryVersion", client.b);
                        if (client.e.bindService(bindIntent, client.g, 1)) {
                            c.c.a.c.g.g.a_2.e("BillingClient", "Service was bonded successfully.");
                            return;
                        }
                        message = "Connection to Billing service is blocked.";
                    } else {
                        message = "The device doesn't have valid Play Store.";
                    }
                    c.c.a.c.g.g.a_2.f("BillingClient", message);
                }
            }
            // Every failed bind path resets the state to 0, so a later startSetup can try again.
            client.a = 0;
            c.c.a.c.g.g.a_2.e("BillingClient", "Billing service unavailable on device.");
            setupResult = n.b;
        }
        setupListener.a(setupResult);
    }

}
