// Stand-in for Facebook's app-events logger implementation under the app's obfuscated name:
// keeps every event it is given (name and parameters) in events.
package c.b.d1;

import android.os.Bundle;
import android.util.Pair;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class w {
    public static final String b = "AppEventsLogger";
    public final List<Pair<String, Bundle>> events = new ArrayList<>();

    public void e(String name, Bundle params) {
        events.add(new Pair<>(name, params));
    }

    public void h(BigDecimal amount, Currency currency, Bundle params, boolean implicit) {
        Bundle bundle = params == null ? new Bundle() : new Bundle(params);
        bundle.putString("_valueToSum", amount.toString());
        bundle.putString("fb_currency", currency.getCurrencyCode());
        e("fb_mobile_purchase", bundle);
    }
}
