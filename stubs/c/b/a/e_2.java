// Stand-in for the analytics service's client, which can't be had here: it sends nothing and logs
// what it is given under the tag "Analytics". a(event, attributes) an event, a(userId) the user,
// b(context) starts a session, a(context) ends it.
package c.b.a;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class e_2 {
    static final String TAG = "Analytics";

    public static void a(String event, Map<String, String> attributes) {
        Log.i(TAG, "event " + event + " " + attributes);
    }

    public static void a(String userId) {
        Log.i(TAG, "user " + userId);
    }

    public static void b(Context context) {
        Log.i(TAG, "session start");
    }

    public static void a(Context context) {
        Log.i(TAG, "session end");
    }
}
