/*
 * Declares no methods; it serves only as a type marker.
 */
package app.callback;

public interface SdkEventListener {
}
