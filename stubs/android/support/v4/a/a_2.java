package android.support.v4.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Process;

/**
 * Stand-in for the support library's context helpers, under the shrunk names the app calls.
 */
public final class a_2 {

    /** Checks whether this process holds the permission. */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /** Looks up a drawable resource. */
    public static Drawable a(Context context, int id) {
        return context.getDrawable(id);
    }
}
