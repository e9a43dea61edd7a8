// Stand-in for the support library's context helper: the permission check of the framework.
package android.support.v4.c;

import android.content.Context;
import android.os.Process;

public class a_2 {
    /** Checks a permission, as checkSelfPermission. */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
