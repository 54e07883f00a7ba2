/*
 * Holds the application context for helpers that have none of their own, and runs work on the main
 * thread. init must run before getContext or dpToPx, and NetworkUtil takes its context from here.
 */
package com.norvilio.aicontrol.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ThreadUtils {

    private static Context context;

    /**
     * Bound to the main looper no matter which thread first loads the class.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Called once from MyApplication; keeps the application context.
     */
    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Runs at once on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs before this method returns. From any other thread
        // it joins the end of the main queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static int dpToPx(int dp) {
        // applyDimension returns a float and the cast truncates it, e.g. 3 dp at density 1.5 gives
        // 4.5, stored as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must be attached, because its window token picks the window whose keyboard is
        // hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
