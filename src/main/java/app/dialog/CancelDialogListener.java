/*
 * Dialog click listener whose constructor ignores its host and whose click handler does nothing.
 */
package app.dialog;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnClickListener {
	public CancelDialogListener(DialogHost dialogHost) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
