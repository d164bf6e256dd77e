/*
 * Callback interface that receives one result string through onResult.
 */
package app.listener;

public interface RedDotListener {
	void onResult(String result);
}
