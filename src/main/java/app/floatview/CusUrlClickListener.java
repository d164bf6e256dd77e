/*
 * Opens the customer-service address that the float view holds in encrypted form. On click it
 * decrypts the string through the shared GameUtil and starts any activity that handles ACTION_VIEW
 * for the result.
 */
package app.floatview;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.net.GameUtil;

public class CusUrlClickListener implements View.OnClickListener {

    public final FloatView floatView;

    public CusUrlClickListener(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until cusBase has a value; FloatView.onTouch reloads it from preferences
        // on every touch.
        if (this.floatView.cusBase == null) {
            return;
        }
        String cus_url = GameUtil.getInstance().decrypt(this.floatView.cusBase);
        Intent it = new Intent();
        it.setAction(Intent.ACTION_VIEW);
        it.setData(Uri.parse(cus_url));
        this.floatView.context.startActivity(it);
    }
}
