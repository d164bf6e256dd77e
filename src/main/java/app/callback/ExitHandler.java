/*
 * Exit callback whose default handle() does nothing unless overridden.
 */
package app.callback;

public interface ExitHandler {
	default void handle() {
	}
}
