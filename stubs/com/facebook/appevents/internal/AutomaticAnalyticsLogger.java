// Stand-in for Facebook's in-app purchase auto-logging switch: auto-logging is off, so purchases
// are logged only by the app's own call.
package com.facebook.appevents.internal;

public class AutomaticAnalyticsLogger {
    public static final AutomaticAnalyticsLogger INSTANCE = new AutomaticAnalyticsLogger();

    public static boolean isImplicitPurchaseLoggingEnabled() {
        return false;
    }
}
