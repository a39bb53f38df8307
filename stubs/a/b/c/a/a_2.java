// Stand-in for the support library's permission check, under the name the app calls it by:
// 0 when this process holds the permission, -1 when it does not.
package a.b.c.a;

import android.content.Context;
import android.os.Process;

public class a_2 {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
