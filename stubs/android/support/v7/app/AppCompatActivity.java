// Stand-in for the support library's AppCompatActivity: the app uses nothing of it beyond Activity.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
