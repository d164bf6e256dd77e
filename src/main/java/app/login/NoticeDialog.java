/*
 * Builds an AlertDialog with the given message and two buttons. The positive button opens the
 * store page for packname through GameUtil; the negative one only closes the dialog.
 */
package app.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import app.net.GameUtil;

/**
 * 更新提示弹窗：确定按钮打开应用商店
 */
public class NoticeDialog {

    public final Activity activity;

    public NoticeDialog(Activity activity) {
        this.activity = activity;
    }

    /** Code 100: an update the player may put off. */
    public void showNotice(String message, String okText, String cancelText, String packname) {
        show(message, okText, cancelText, packname, true);
    }

    /** Code 101: the notice stays until one of its buttons is pressed. */
    public void showAlternateNotice(String message, String okText, String cancelText, String packname) {
        show(message, okText, cancelText, packname, false);
    }

    /**
     * cancelable decides whether the back key or a tap outside may dismiss the dialog; with false,
     * only a button closes it.
     */
    public void show(String message, String okText, String cancelText, final String packname, boolean cancelable) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog dismisses itself after any button click, so even the
                        // non-cancelable notice closes once the store is opened.
                        GameUtil.getInstance().openStore(activity, packname);
                    }
                })
                .setNegativeButton(cancelText, null)
                .show();
    }
}
