/*
 * Keeps at most one progress dialog in a static field: every show first dismisses the old one, and
 * dismissLoading clears the field.
 */
package com.norvilio.aicontrol.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one loading dialog of the app: showing it again replaces the previous one.
 */
public class DialogUtils {

    private static ProgressDialog loadingDialog;

    public static void showLoading(Activity activity) {
        showLoading(activity, false);
    }

    public static void showLoading(Activity activity, boolean cancelable) {
        // Dismissing before the activity check means a call with a null or finishing activity
        // still closes the old dialog and then shows nothing.
        dismissLoading();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setCancelable(cancelable);
        // Touches outside never close it; only back does, and only when cancelable is true.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    public static void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the static field no longer refers to an
        // activity.
        loadingDialog = null;
    }
}
