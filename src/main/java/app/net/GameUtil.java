/*
 * Holds the SDK's process-wide settings: ids read from manifest meta-data, server endpoint URLs
 * built from an encrypted base address, and helpers for decryption, device and user ids kept in
 * the "login" preferences, and opening the store. init creates the one instance and records
 * appContext. getInstance falls back to init with whatever appContext holds, so init must first
 * run with a real context. With a null context the constructor returns at once and every id and
 * URL stays null.
 */
package app.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import app.callback.SdkEventListener;

import java.util.UUID;

import javax.crypto.Cipher;

@SuppressLint("SimpleDateFormat")
public class GameUtil {
    public static Context appContext;
    public Dialog dialog;
    /**
     * Static, so the most recent constructor call sets it for all users.
     */
    public static SharedPreferences prefs;
    /**
     * Encrypted base address. The constructor replaces it with the decrypted text only when all
     * three meta-data ids are present.
     */
    public String baseUrl = "5xNIHA47PQXwlOIMebcl+h2/35Ly4Q3MGCSs/U8AFvo=";
    public String gameId;
    public String facebookAppId;
    public String clientSecret;

    public String userLoginUrl;
    public String visitorLoginUrl;
    public String facebookLoginUrl;
    public String googlePayUrl;
    public String googlePayOrderUrl;
    public String saveRoleInfoUrl;
    public String checkVersionUrl;
    public String showRedPointUrl;
    public String updateUserUrl;

    public String privacyUrl;

    /**
     * Listener for SDK events; nothing in this class sets it.
     */
    public SdkEventListener eventListener;

    public static final Uri attributionUri = Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider");

    public GameUtil(Context context) {
        // Leaves all fields at their defaults, baseUrl still encrypted.
        if (context == null) {
            return;
        }
        prefs = context.getSharedPreferences("login", Context.MODE_PRIVATE);

        Log.d("dradania_log，", "UgameUtil init＝＝＝＝＝＝＝＝＝＝＝");
        gameId = readMetaData(context, "UGAME_ID");
        facebookAppId = readMetaData(context, "FACEBOOK_APP_ID");
        clientSecret = readMetaData(context, "UGAME_CLIENT_SECRET");
        Log.e("dradania_log", "UgameUtil,UGAMURL=" + baseUrl);
        Log.e("dradania_log", "UgameUtil,GAME_ID=" + gameId);
        Log.e("dradania_log", "UgameUtil,FBAPP_ID=" + facebookAppId);
        Log.e("dradania_log", "UgameUtil,CLIENT_SECRET=" + (clientSecret == null ? "null" : "***"));

        ToastHelper toastHelper = new ToastHelper();
        // Each missing id shows a toast on the activity's UI thread and stops before the URLs are
        // built. Only in that case is the context cast to Activity.
        if (gameId == null) {
            ((Activity) context).runOnUiThread(new ToastRunnable(toastHelper, (Activity) context, "游戏ID不能为空"));
            return;
        }

        if (facebookAppId == null) {
            ((Activity) context).runOnUiThread(new ToastRunnable(toastHelper, (Activity) context, "Facebook ID 不能为空"));
            return;
        }

        if (clientSecret == null) {
            ((Activity) context).runOnUiThread(new ToastRunnable(toastHelper, (Activity) context, "客户端的key不能为空"));
            return;
        }
        // decrypt returns "" on failure, and every endpoint below would then be the bare path and
        // query.
        baseUrl = decrypt(baseUrl);
        // Each endpoint is the base address plus a fixed script path and an action parameter.
        userLoginUrl = baseUrl + "MJGameApi.php?a=userLogin";
        visitorLoginUrl = baseUrl + "MJGameApi.php?a=vistorLogin";
        facebookLoginUrl = baseUrl + "MJGameApi.php?a=facebookLogin";
        googlePayUrl = baseUrl + "MJGameApi.php?a=new_google_pay";
        googlePayOrderUrl = baseUrl + "MJGameApi.php?a=google_pay_order";
        saveRoleInfoUrl = baseUrl + "MJGameApi.php?a=saveRoleInfo";
        checkVersionUrl = baseUrl + "MJGameApi.php?a=checkVersion";
        showRedPointUrl = baseUrl + "MJGameApi.php?a=showRedPoint";
        updateUserUrl = baseUrl + "MJGameApi.php?a=updateUser";
        privacyUrl = baseUrl + "MJGameApi.php?a=getPrivacy";
    }

    public GameUtil() {
    }

    /**
     * Returns "" for null or empty input without touching the cipher. Otherwise it Base64-decodes,
     * decrypts with the cipher, key and IV held by PasswordEncrypter, and reads the bytes as
     * UTF-8. Any exception is printed and also yields "", so a caller cannot tell failure from
     * empty input.
     */
    public String decrypt(String content) {
        String s = "";
        try {
            PasswordEncrypter instance = new PasswordEncrypter();
            if (content == null || "".equals(content)) {
                return s;
            }

            instance.cipher.init(Cipher.DECRYPT_MODE, instance.key, instance.iv);
            byte[] val = Base64.decode(content, Base64.DEFAULT);
            val = instance.cipher.doFinal(val);


            s = new String(val, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /** Encrypts as decrypt reads it back; any failure is printed and gives "". */
    public String encrypt(String content) {
        try {
            return new PasswordEncrypter().encrypt(content);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads application-level manifest meta-data, not an activity's. A missing key gives null, and
     * a missing meta-data bundle throws inside the try, which is caught, so the result is null as
     * well.
     */
    public static String readMetaData(Context mContext, String key) {
        String readMetaDataFromActivity = null;
        try {
            PackageManager packageManager = mContext.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            readMetaDataFromActivity = metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return readMetaDataFromActivity;
    }


    public static GameUtil instance = null;

    /**
     * Double-checked creation. If init has not run, appContext is null, and the resulting instance
     * has no ids or URLs.
     */
    public static GameUtil getInstance() {
        if (instance == null) {
            synchronized (GameUtil.class) {
                if (instance == null) {
                    init(appContext);
                }
            }
        }
        return instance;
    }

    /**
     * Needs appContext, so init must have run first.
     */
    public String getString(int resId) {
        return appContext.getResources().getString(resId);
    }

    /**
     * Returns versionName, or "" when the package cannot be found.
     */
    public static String getAppVersion(Context context) {
        String version = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;

    }

    /**
     * Records the context on every call, but the constructor runs only once, so later contexts
     * never reread the meta-data.
     */
    public static GameUtil init(Context context) {
        appContext = context;
        if (instance == null) {
            synchronized (GameUtil.class) {
                if (instance == null) {
                    instance = new GameUtil(context);
                }
            }
        }
        return instance;

    }

    /**
     * The first call caches an id under "DeviceId". It prefers the "aid" column from the
     * attribution content provider. A null cursor, an empty row or an empty value falls back to a
     * random UUID. commit writes synchronously, so later calls return the same id.
     */
    public String getDeviceId(Activity context) {
        SharedPreferences loginPrefs = appContext.getSharedPreferences("login", Context.MODE_PRIVATE);
        String deviceId = loginPrefs.getString("DeviceId", "");

        if (TextUtils.isEmpty(deviceId)) {

            ContentResolver contentResolver = context.getContentResolver();
            String[] projection = {"aid"};
            Cursor cursor = contentResolver.query(attributionUri, projection, null, null, null);
            String attributionId = null;
            if (cursor != null && cursor.moveToFirst()) {
                attributionId = cursor.getString(cursor.getColumnIndex("aid"));
            }
            if (cursor != null) {
                cursor.close();
            }
            if (TextUtils.isEmpty(attributionId)) {
                attributionId = UUID.randomUUID().toString();
            }
            loginPrefs.edit().putString("DeviceId", attributionId).commit();
            return attributionId;
        } else {
            return deviceId;
        }

    }

    /**
     * Returns "" until setUserId has stored an id.
     */
    public String getUserId() {
        return appContext.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "");
    }


    /**
     * Uses commit, so the id is on disk before the method returns.
     */
    public void setUserId(String userId) {
        SharedPreferences.Editor et = appContext.getSharedPreferences("login", Context.MODE_PRIVATE).edit();
        et.putString("userId", userId);
        et.commit();
    }

    /**
     * 跳转到应用商店
     */
    public boolean openStore(Context context, String package_name) {
        // Tries the Play Store app through a market: URI bound to its package. If that throws, for
        // example because the app is missing, it opens the https store page in any handler.
        // Returns true only when the store app was launched.
        Uri uri;
        boolean b = false;
        try {
            uri = Uri.parse("market://details?id=" + package_name);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            context.startActivity(intent);
            b = true;
        } catch (Exception e) {
            Log.w("dradania_log，", e.getMessage());
            uri = Uri.parse("https://play.google.com/store/apps/details?id=" + package_name);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        return b;
    }
}
