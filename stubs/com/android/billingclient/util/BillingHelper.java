// Stand-in for the billing library's logging helper.
package com.android.billingclient.util;

import android.util.Log;

public class BillingHelper {
    public static void logVerbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
