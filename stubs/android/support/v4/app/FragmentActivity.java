// Stand-in for the Android support library's FragmentActivity (not served on Maven Central):
// Glide 3 looks this type up; nothing in the app extends it.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
