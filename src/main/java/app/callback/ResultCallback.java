/*
 * Receives the outcome of a request: either a result string or an error message.
 */
package app.callback;

public interface ResultCallback {
	void onSuccess(String result);
	void onError(String msg);
}
