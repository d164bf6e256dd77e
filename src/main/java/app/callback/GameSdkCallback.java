/*
 * Empty interface implemented by InitCallback; it declares no methods.
 */
package app.callback;

public interface GameSdkCallback {
}
