// Stand-in for the support library's permission check helper; hands on to Context.checkSelfPermission.
package support.core.content;

import android.content.Context;

public class PermissionHelper {

    public static int checkPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
