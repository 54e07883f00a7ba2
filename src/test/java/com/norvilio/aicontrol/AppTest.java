/*
 * Shared base for the Robolectric screen tests: it starts one StandInServer for the whole run and
 * offers helpers to start activities, type into and read text views, and take started intents.
 * waitFor is the core helper. It drains the main looper and sleeps in turn, so work that
 * background request threads post back runs before each check.
 */
package com.norvilio.aicontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.norvilio.aicontrol.standin.StandInServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Base of the screen tests: the stand-in cloud runs on loopback, and the
 * helpers let the main looper run while the app's requests come back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so every subclass shares it; tests add the users and devices they need.
     */
    protected static StandInServer server;

    /**
     * One server for the whole run: ApiClient keeps the base address it first reads for the life
     * of the process.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // The null test makes each subclass's @BeforeClass reuse the first server.
        if (server == null) {
            server = new StandInServer();
            server.start();
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Draining the looper before each check runs the callbacks that background responses
            // have posted.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that becomes true at the deadline still
            // passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // A short real sleep gives background threads time to answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends Activity> T start(Class<T> type) {
        // setup() takes the activity through create, start and resume, so its views exist.
        return Robolectric.buildActivity(type).setup().get();
    }

    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    public static void type(Activity page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    public static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Signs in on the sign-in screen and waits until it starts the next screen (home). */
    public static void signIn(Activity page, String account, String password) {
        type(page, R.id.id_input_account, account);
        type(page, R.id.id_password, password);
        page.findViewById(R.id.id_sign_in_btn).performClick();
        // peek leaves the started intent in place for started() or follow to take.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
    }

    /** The next activity the given one started, or null. */
    public static Intent started(Activity activity) {
        // Removes the intent it returns, so a second call gives the next one.
        return shadowOf(activity).getNextStartedActivity();
    }
}
