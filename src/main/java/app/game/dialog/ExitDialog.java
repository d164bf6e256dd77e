/*
 * Implements the empty DialogHost interface and has no members of its own.
 */
package app.game.dialog;

import app.dialog.DialogHost;

public class ExitDialog implements DialogHost {
}
