package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for androidx's AppCompatActivity (not served here): a plain Android activity.
 */
public class AppCompatActivity extends Activity {
}
