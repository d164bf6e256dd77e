// Stand-in for AndroidX AppCompat's AppCompatActivity under the app's obfuscated name (not
// served): a plain Activity.
package b.b.c;

import android.app.Activity;

public class h extends Activity {
}
