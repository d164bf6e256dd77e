// Stand-in for AndroidX AppCompat's AppCompatActivity (not served): a plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
