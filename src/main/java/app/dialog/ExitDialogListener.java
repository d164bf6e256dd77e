/*
 * Dialog click listener that runs the supplied exit handler on any button, then ends the whole
 * process.
 */
package app.dialog;

import android.content.DialogInterface;

import app.callback.ExitHandler;

public class ExitDialogListener implements DialogInterface.OnClickListener {

	public final ExitHandler exitHandler;

	public ExitDialogListener(DialogHost dialogHost, ExitHandler handler) {
		exitHandler = handler;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Must come before System.exit, because no code after that call runs.
		exitHandler.handle();
		//结束进程
		System.exit(0);
	}
}
