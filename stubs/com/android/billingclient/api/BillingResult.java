// Stand-in for Google Play Billing's BillingResult: response code and debug message.
package com.android.billingclient.api;

public class BillingResult {
    public final int responseCode;
    public final String debugMessage;

    public BillingResult(int code, String message) {
        responseCode = code;
        debugMessage = message;
    }
}
