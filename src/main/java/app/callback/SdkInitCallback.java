/*
 * Single-method callback whose onInitSuccess takes no arguments and returns nothing.
 */
package app.callback;

public interface SdkInitCallback {
	void onInitSuccess();
}
