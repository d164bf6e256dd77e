/*
 * Single-method callback that receives a user id string through onLogin.
 */
package app.callback;

public interface SdkListener {
	void onLogin(String userId);
}
