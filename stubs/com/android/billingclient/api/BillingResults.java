// Stand-in for Google Play Billing's table of BillingResults.
package com.android.billingclient.api;

public class BillingResults {
    public static final BillingResult SERVICE_UNAVAILABLE = new BillingResult(3, "Billing service unavailable on device.");
    public static final BillingResult CLIENT_CONNECTING = new BillingResult(5, "Client is already connecting.");
    public static final BillingResult FEATURE_NOT_SUPPORTED = new BillingResult(-2, "Feature not supported.");
    public static final BillingResult OK = new BillingResult(0, "");
    public static final BillingResult SERVICE_DISCONNECTED = new BillingResult(-1, "Service connection is disconnected.");

    /** The result for a Play store response code (-1: the call failed) */
    public static BillingResult forResponseCode(int code) {
        return code == 0 ? OK : code == -1 ? SERVICE_DISCONNECTED : new BillingResult(code, "Play store response code " + code);
    }
}
