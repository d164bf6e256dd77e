/*
 * Empty marker interface; ExitDialog implements it without adding members.
 */
package app.dialog;

public interface DialogHost {
}
