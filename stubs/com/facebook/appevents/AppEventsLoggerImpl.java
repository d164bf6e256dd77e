// Stand-in for Facebook's app-events logger implementation: keeps every event it is given (name
// and parameters) in events.
package com.facebook.appevents;

import android.os.Bundle;
import android.util.Pair;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLoggerImpl {
    public static final String TAG = "AppEventsLogger";
    public final List<Pair<String, Bundle>> events = new ArrayList<>();

    public void logEvent(String name, Bundle params) {
        events.add(new Pair<>(name, params));
    }

    /**
     * Null amount or currency throws here; the real logger skips the event instead.
     */
    public void logPurchase(BigDecimal amount, Currency currency, Bundle params, boolean isImplicitlyLogged) {
        Bundle bundle = params == null ? new Bundle() : new Bundle(params);
        bundle.putString("_valueToSum", amount.toString());
        bundle.putString("fb_currency", currency.getCurrencyCode());
        logEvent("fb_mobile_purchase", bundle);
    }
}
