/*
 * Sends purchase and registration events to analytics services. trackPurchase reports one amount,
 * taken as USD, to the Facebook app events logger, to GameSdk.analytics as a purchase event and to
 * Adjust with an event token read from the payEvent metadata; trackRegistration sends only the
 * Facebook registration event. Instances come from getInstance, which reuses a single static
 * object.
 */
package app.net;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.pay.google.GameSdk;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.appevents.internal.AutomaticAnalyticsLogger;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

/**
 * 事件追踪器类
 */
public class EventTracker {
	public static EventTracker instance;
	public static Activity activity;

	/////////////////////////////////// 单例模式///////////////////////////////////
	public static EventTracker getInstance() {
		EventTracker tracker;
		if (instance == null) {
			synchronized (EventTracker.class) {
				tracker = instance;
				if (tracker == null) {
					// The new instance is built from the static activity field; the constructor
					// then writes that same static field back, since activity is static.
					Activity activity = EventTracker.activity;
					if (tracker == null) {
						synchronized (EventTracker.class) {
							if (instance == null) {
								instance = new EventTracker(activity);
							}
						}
					}
				}
			}
		}
		return instance;
	}


	public EventTracker(Activity activity) {
		this.activity = activity;
	}

	/**
	 * str is the amount as text, e.g. "4.99"; it must parse as a BigDecimal, or
	 * NumberFormatException is thrown before any event is sent.
	 */
	public void trackPurchase(Context context, String str) {
		Map<String, String> hashMap = new HashMap<>();
		Log.e("dradania_log", "payTrack===" + str);
		AppEventsLogger appLogger = AppEventsLogger.newLogger(context);
		String currencyCode = "USD";
		BigDecimal bigDecimal = new BigDecimal(String.valueOf(str));
		Currency currency = Currency.getInstance(currencyCode);
		AppEventsLoggerImpl logger = appLogger.loggerImpl;
		// The Facebook call is skipped if CrashShieldHandler has flagged the logger object as
		// crashing, and any Throwable it raises is handed to handleThrowable instead of
		// propagating.
		if (!CrashShieldHandler.isObjectCrashing(logger)) {
			try {
				if (!CrashShieldHandler.isObjectCrashing(logger)) {
					try {
						if (AutomaticAnalyticsLogger.isImplicitPurchaseLoggingEnabled()) {
							Log.w(AppEventsLoggerImpl.TAG, "You are logging purchase events while auto-logging of in-app purchase is enabled in the SDK. Make sure you don't log duplicate events");
						}
						logger.logPurchase(bigDecimal, currency, null, false);
					} catch (Throwable throwable) {
						CrashShieldHandler.handleThrowable(throwable, logger);
					}
				}
			} catch (Throwable throwable) {
				CrashShieldHandler.handleThrowable(throwable, logger);
			}
		}

		GameSdk sdk = GameSdk.getInstance();
		Log.d("dradania_log，", "firebae里面充值==" + str);
		Bundle bundle = new Bundle();
		bundle.putString("currency", "USD");
		bundle.putString("value", str);
		bundle.putString("content_type", "google");
		sdk.analytics.logEvent("purchase", bundle);
		String readMetaData = GameUtil.readMetaData(GameSdk.activity, "payEvent");
		Log.d("dradania_log，", "payEvent===" + readMetaData);
		// The Adjust event token comes from the payEvent metadata of GameSdk.activity, not from
		// the context argument.
		AdjustEvent adjustEvent = new AdjustEvent(readMetaData);
		adjustEvent.setRevenue(new Double(String.valueOf(str)), "USD");
		Adjust.trackEvent(adjustEvent);
	}

	/**
	 * str is only logged; the event carries fb_currency USD and a _valueToSum of 0, with no user
	 * id.
	 */
	public void trackRegistration(Context context, String str) {
		Map<String, String> hashMap = new HashMap<>();
		Log.e("dradania_log", "appflyer注册name=" + str);
		Bundle bundle = new Bundle();
		bundle.putString("fb_currency", "USD");
		bundle.putString("_valueToSum", "0");
		AppEventsLogger.newLogger(context).loggerImpl.logEvent("fb_mobile_complete_registration", bundle);
	}
}
