/*
 * Hosts a web game inside an Android WebView and exposes native calls to the page's JavaScript.
 * The constructor shows a loading dialog. loadGame configures the settings, optionally wipes the
 * cache directory, installs the bridge and loads the URL. Once a page finishes, the WebViewClient
 * closes the dialog and hides the background and start views. SdkBridge methods are invoked off
 * the UI thread: purchase posts its signed order flow to the UI thread, while open and uploadRole
 * run directly.
 */
package app.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.floatview.FloatView;
import app.net.GameUtil;
import app.net.PayOrderCallback;
import app.net.RefundCheckCallback;
import app.net.ToastHelper;
import app.net.ToastRunnable;
import app.pay.google.GameSdk;
import app.pay.google.GooglePaySdk;

import app.util.SdkUtil;

import com.dradania.game.servicetools.FloatService;
import com.melredor.tjqy.R;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class WebGameView {
	public WebView webView;
	public Activity activity;
	/**
	 * Created in the constructor and dismissed in onPageFinished, so it stays visible until the
	 * first page has finished loading.
	 */
	public Dialog loadingDialog;
	public WebSettings settings;

	/**
	 * isClearCache must be non-null, and only the exact string "1" wipes the cache directory
	 * before it is reused.
	 */
	public void loadGame(final String gameUrl, String isClearCache) {
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.requestFocusFromTouch();
		settings = webView.getSettings();
		settings.setMediaPlaybackRequiresUserGesture(false);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setBlockNetworkImage(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(false);
		settings.setDatabaseEnabled(true);
		// One app-private directory serves as both the database path and the app cache path, so
		// clearing it removes data stored at both.
		String catchPath = activity.getFilesDir().getAbsolutePath()+"/cache";
		if (isClearCache.equals("1")) {
			File file = new File(catchPath);
			if (file.exists()) {
				if (file.isFile()) {
					file.delete();
				}else if (file.isDirectory()) {
					File[] filelist = file.listFiles();
					for (int i=0;i<filelist.length;i++){
						deleteRecursive(filelist[i]);
					}
				}
				// The directory itself is deleted last, after its children, because File.delete
				// fails on a non-empty directory.
				file.delete();
			}
		}
		settings.setDatabasePath(catchPath);
		settings.setAppCachePath(catchPath);
		// 200 * 1024 * 1024 = 209,715,200 bytes.
		settings.setAppCacheMaxSize(200*1024*1024);
		settings.setAppCacheEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On API 21 and later, HTTP subresources on an HTTPS page are blocked.
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		// Page scripts reach the bridge as gameSdkApi.open(...), gameSdkApi.purchase(...) and
		// gameSdkApi.uploadRole(...).
		webView.addJavascriptInterface(new SdkBridge(), "gameSdkApi");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				SdkUtil.dismissDialog(loadingDialog);
				activity.findViewById(R.id.background).setVisibility(View.GONE);
				activity.findViewById(R.id.startGame).setVisibility(View.GONE);
				webView.getSettings().setLoadsImagesAutomatically(true);
				Log.e("dradania_log", "加载地址:"+url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any URL containing facebook.com is handed to an external app through
				// ACTION_VIEW. Returning true stops the WebView from loading it itself.
				if (url.contains("facebook.com")){
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setData(Uri.parse(url));
					activity.startActivity(intent);
					return true;
				}
				// Non-HTTP schemes such as tel: or mailto: go to the system. true is returned even
				// when no activity can handle them, so the WebView never tries to load them.
				if (!url.startsWith("http:") && !url.startsWith("https:")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						activity.startActivity(intent);
					} catch (Exception e) {
						return true;
					}
					return true;
				}
				return false;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
		webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 10; SM-G981B) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.162 Mobile Safari/537.36");
		webView.loadUrl(gameUrl);
	}

	public final class SdkBridge {
		@JavascriptInterface
		public void open(String url) {
			GameSdk gameSdk = GameSdk.getInstance();
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			// The page passes an encoded URL. If GameUtil.decrypt returns zero or one characters,
			// nothing is opened.
			url = GameUtil.getInstance().decrypt(url);
			if (url.length() > 1) {
				intent.setData(Uri.parse(url));
				gameSdk.activity.startActivity(intent);
			}
		}

		@JavascriptInterface
		public void purchase(final String serverId, final String cpOrderId, final String sku, final String cText, final String roleId) {
			// Bridge calls arrive off the UI thread, so the order flow, which shows a progress
			// dialog, is posted to the UI thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					GameSdk sdk = GameSdk.getInstance();
					Activity activity = WebGameView.this.activity;
					// If the pay SDK is not initialised, a toast is shown and no order request is
					// sent.
					if (sdk.paySdk == null) {
						ToastHelper toastHelper = new ToastHelper();
						activity.runOnUiThread(new ToastRunnable(toastHelper, activity, "支付初始化失敗"));
						return;
					}
					String userId = GameUtil.getInstance().getUserId();
					GameUtil gameUtil = GameUtil.getInstance();
					GooglePaySdk paySdk = sdk.paySdk;
					HashMap<String, String> params = new HashMap<>();
					params.put("userId", userId);
					params.put("roleId", roleId);
					params.put("serverId", serverId);
					params.put("cpOrderId", cpOrderId);
					params.put("cText", cText);
					params.put("sku", sku);
					params.put("version", GameUtil.getAppVersion(activity));
					params.put("gameId", GameUtil.getInstance().gameId);
					gameUtil.dialog = SdkUtil.showProgress(activity, "儲值中...");
					// Signs the eight fields added so far with the client secret. packKeyHash and
					// deviceId are added after SdkUtil.sign has run, so they are not part of its
					// input.
					params.put("paramSign", SdkUtil.sign(params, gameUtil.clientSecret));
					//计算应用签名证书的SHA哈希
					Context context = GameUtil.appContext;
					String keyHash;
					try {
						// Only the first signing certificate is hashed. "SHA" gives SHA-1, and
						// Base64.DEFAULT appends a trailing newline to the encoded hash.
						Signature[] signatures = context.getPackageManager()
								.getPackageInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES).signatures;
						if (signatures.length > 0) {
							Signature signature = signatures[0];
							MessageDigest digest = MessageDigest.getInstance("SHA");
							digest.update(signature.toByteArray());
							keyHash = Base64.encodeToString(digest.digest(), Base64.DEFAULT);
							Log.d("dradania_log，", "KeyHash:" + keyHash);
						} else {
							keyHash = "";
						}
					} catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
						// If the package or algorithm lookup fails, an empty key hash is sent and
						// the order goes ahead.
						keyHash = "";
					}
					params.put("packKeyHash", keyHash);
					// Casts the stored application context to Activity, which throws
					// ClassCastException unless GameUtil.appContext holds an Activity.
					params.put("deviceId", GameUtil.getInstance().getDeviceId((Activity) GameUtil.appContext));
					SdkUtil.post(GameUtil.getInstance().googlePayOrderUrl, params, new PayOrderCallback(gameUtil, cpOrderId, paySdk, activity));
				}
			});
		}

		@JavascriptInterface
		public void uploadRole(String serverId, String roleId) {
			GameSdk gameSdk = GameSdk.getInstance();
			GameUtil gameUtil = GameUtil.getInstance();
			FloatService floatService = gameSdk.floatService;
			FloatView floatManager = gameSdk.floatManager;
			HashMap<String, String> params = new HashMap<>();
			params.put("gameId", gameUtil.gameId);
			params.put("userId", gameUtil.getUserId());
			params.put("roleId", roleId);
			params.put("serverId", serverId);
			params.put("paramSign", SdkUtil.sign(params, gameUtil.clientSecret));
			SdkUtil.post(GameUtil.getInstance().saveRoleInfoUrl, params, new RefundCheckCallback(gameUtil, floatManager, floatService));
			gameSdk.ready = true;
		}
	}

	public WebGameView(WebView webview, Activity activity) {
		this.activity = activity;
		this.webView = webview;
		loadingDialog = SdkUtil.showProgress(activity, "遊戲加載中....");
	}

	/**
	 * Depth-first delete: children go before their directory so the final delete can succeed. A
	 * path that does not exist is left alone.
	 */
	public void deleteRecursive(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			}else if (file.isDirectory()) {
				File[] filelist = file.listFiles();
				for (int i=0;i<filelist.length;i++){
					deleteRecursive(filelist[i]);
				}
			}
			file.delete();
		}
	}
}
