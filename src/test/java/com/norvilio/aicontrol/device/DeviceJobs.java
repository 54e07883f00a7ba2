/*
 * Signs a fresh account in once per test through SignInActivity, keeps the intent it starts, and
 * rebuilds HomeActivity from that intent whenever home() is called. The rest drives the main
 * looper in 20 ms steps until a condition holds, waits for loading dialogs to close, and sends
 * synthetic touches, drags and seek-bar taps. The fixed screen size gives views real widths for
 * these coordinates.
 */
package com.norvilio.aicontrol.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norvilio.aicontrol.AppTest;
import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.control.ControlActivity;
import com.norvilio.aicontrol.activity.home.HomeActivity;
import com.norvilio.aicontrol.activity.signin.SignInActivity;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Helpers of the device job tests: a fresh stand-in user with devices, signed in once through the
 * real sign-in screen, then home and the screens reached from it.
 */
@Config(qualifiers = "w360dp-h760dp")
abstract class DeviceJobs extends AppTest {
    /**
     * Static, so it counts across every test in the JVM and each user() call gets an account name
     * not used before, starting at 1.
     */
    private static int accounts;
    /**
     * Set by user(); home() needs it set first.
     */
    private Intent homeIntent;

    /** A new signed-in user with devices of these category codes; returns their hash keys. */
    protected String[] user(int... categories) {
        String account = "t2u" + ++accounts + "@example.com";
        long userId = server.addUser(account, "secret1", 206L, "1");
        String[] keys = new String[categories.length];
        for (int i = 0; i < categories.length; i++) {
            // Keys follow the order of the categories, so keys[0] is the first device; each name
            // holds its index.
            keys[i] = server.addDevice(userId, categories[i]);
            server.device(keys[i]).name = "Lamp " + i;
        }
        SignInActivity signIn = start(SignInActivity.class);
        signIn(signIn, account, "secret1");
        // Taken once, so every home() call starts from the same sign-in intent.
        homeIntent = started(signIn);
        return keys;
    }

    /** Home with its first device page shown. */
    protected HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        // Ready once the first row exists with its device name view inflated.
        frames(() -> row(home, 0) != null && row(home, 0).findViewById(R.id.id_device_name) != null);
        return home;
    }

    /** Pulls the home list down far enough to refresh it. */
    protected static void pull(HomeActivity home) {
        View swipe = home.findViewById(R.id.id_swipe_layout);
        // A 100dp drag, scaled by density into pixels, from near the top left.
        drag(swipe, 10, 10, 10, 10 + 100 * home.getResources().getDisplayMetrics().density);
    }

    /** Taps the device row and opens the control screen it starts, synced. */
    protected ControlActivity control(HomeActivity home, int position) {
        row(home, position).performClick();
        // Settles so the commands sent on opening are answered before the test acts.
        ControlActivity control = Robolectric.buildActivity(ControlActivity.class, started(home)).setup().get();
        settle();
        return control;
    }

    /** Follows the next activity the given one started. */
    protected static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        Intent intent = started(from);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the looper and frames until the condition holds. */
    protected static void frames(BooleanSupplier condition) {
        waitFor(() -> {
            // Each check first runs 20 ms of main-looper time, so delayed posts move on between
            // checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** Waits until no loading dialog shows, i.e. every command sent has been answered. */
    protected static void settle() {
        // Settled when the latest dialog is not a ProgressDialog or no longer shows; any other
        // kind of dialog counts as settled.
        frames(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                || !ShadowDialog.getLatestDialog().isShowing());
    }

    protected static View row(HomeActivity home, int position) {
        return ((android.view.ViewGroup) home.findViewById(R.id.id_dev_list)).getChildAt(position);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether the view wears a badge: the badge is a dot drawn in the view's overlay. */
    protected static boolean badged(View view) {
        // Calls the overlay's hidden isEmpty by reflection; any drawable in the overlay counts as
        // a badge.
        return !org.robolectric.util.ReflectionHelpers.<Boolean>callInstanceMethod(view.getOverlay(), "isEmpty");
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** A press and release at (x, y) of the view, as a finger gives it. */
    protected static void touch(View view, float x, float y) {
        drag(view, x, y, x, y);
    }

    /** A press at (x0, y0), a move to (x1, y1) and the release there. */
    protected static void drag(View view, float x0, float y0, float x1, float y1) {
        // All events share the down time t; the single move and the release are stamped 30 and 50
        // ms later, so the view sees one jump straight to the end point.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Taps a seek bar at the given share of its width. */
    protected static void seek(View bar, float share) {
        // Taps at the share of the width on the vertical middle; padding shifts the resulting
        // progress, so tests compare with getProgress and a loose bound.
        touch(bar, bar.getWidth() * share, bar.getHeight() / 2f);
    }
}
