package app.net;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.pay.google.GameSdk;

import c.b.d1.v;
import c.b.d1.w;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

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

	public void trackPurchase(Context context, String str) {
		Map<String, String> hashMap = new HashMap<>();
		Log.e("dradania_log", "payTrack===" + str);
		v appLogger = v.a(context);
		String currencyCode = "USD";
		BigDecimal bigDecimal = new BigDecimal(String.valueOf(str));
		Currency instance = Currency.getInstance(currencyCode);
		w logger = appLogger.a;
		if (!c.b.f1.t0.m.a_2.b(logger)) {
			try {
				if (!c.b.f1.t0.m.a_2.b(logger)) {
					try {
						c.b.d1.l0.i purchaseTracker = c.b.d1.l0.i.a;
						if (c.b.d1.l0.i.a()) {
							Log.w(w.b, "You are logging purchase events while auto-logging of in-app purchase is enabled in the SDK. Make sure you don't log duplicate events");
						}
						logger.h(bigDecimal, instance, null, false);
					} catch (Throwable throwable) {
						c.b.f1.t0.m.a_2.a(throwable, logger);
					}
				}
			} catch (Throwable throwable) {
				c.b.f1.t0.m.a_2.a(throwable, logger);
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
		AdjustEvent adjustEvent = new AdjustEvent(readMetaData);
		adjustEvent.setRevenue(new Double(String.valueOf(str)), "USD");
		Adjust.trackEvent(adjustEvent);
	}

	public void trackRegistration(Context context, String str) {
		Map<String, String> hashMap = new HashMap<>();
		Log.e("dradania_log", "appflyer注册name=" + str);
		Bundle bundle = new Bundle();
		bundle.putString("fb_currency", "USD");
		bundle.putString("_valueToSum", "0");
		v.a(context).a.e("fb_mobile_complete_registration", bundle);
	}
}
