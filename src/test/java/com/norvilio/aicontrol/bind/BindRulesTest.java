/*
 * Drives BindActivity through its hotspot and smart-config paths while a StandInDevice rewrites
 * chosen replies through the swappable answer function. It then checks which error text each bad
 * reply leads to and what the device or the server is left with. Each test signs in a new account,
 * sets answer before the step that reads the reply, taps forward with next and the to-helpers, and
 * polls with waitFor. checkBindOutcome swaps the computation scheduler for a TestScheduler, which
 * close() undoes after each test.
 */
package com.norvilio.aicontrol.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.bind.BindActivity;
import com.norvilio.aicontrol.activity.signin.SignInActivity;
import com.norvilio.aicontrol.model.CommandCode;
import com.norvilio.aicontrol.standin.StandInDevice;
import com.norvilio.aicontrol.util.SpHelper;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;

/**
 * The rules the bind steps apply to a device's replies and to the server's check-bind answers, with
 * the stand-in device answering wrongly on purpose.
 */
public class BindRulesTest extends BindScreens {
    /**
     * Command codes as bytes, compared with the code the device passes to reply; the boxed Byte
     * unboxes there, so the comparison is by value.
     */
    private static final byte CHECK = CommandCode.CMD_CHECK_DEVICE.getCode();
    private static final byte WIFI = CommandCode.CMD_AP_NETWORK_CONFIG.getCode();

    /** Changes the device's reply to a frame (code, reply); the default leaves it. */
    private volatile BiFunction<Byte, byte[], byte[]> answer = (code, reply) -> reply;
    private StandInDevice device;

    @Before
    public void device() throws IOException {
        // An anonymous subclass, so every reply passes through whatever answer holds at that
        // moment; answer is volatile, so a swap made on the test thread is seen by any thread that
        // calls reply.
        device = new StandInDevice(1) {
            @Override
            protected byte[] reply(byte code, byte[] reply) {
                return answer.apply(code, reply);
            }
        };
        // The superclass's @Before has already named the loopback address as the device host,
        // because JUnit runs superclass @Before methods before this one.
        device.start(8586, 7001);
    }

    @After
    public void close() {
        device.close();
        // Passing null restores RxJava's default computation scheduler, so the TestScheduler
        // installed by checkBindOutcome cannot reach the next test.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    /** Device-info replies naming this category and, unless `id`, an empty device id. */
    private static BiFunction<Byte, byte[], byte[]> info(int category, boolean id) {
        // Check replies pass untouched, so the key check succeeds and only the later device-info
        // reply carries the change.
        return (code, reply) -> {
            if (code == CHECK) {
                return reply;
            }
            // The category is written into the caller's array before any copy, so the short frame
            // below carries it too; 0xFF casts to the byte -1.
            reply[3] = (byte) category;
            // Without an id, the frame is rebuilt as six bytes: the first byte, the code, 1, the
            // category, 0 and the original last byte, dropping everything else the reply held.
            return id ? reply : new byte[]{reply[0], code, 1, reply[3], 0, reply[reply.length - 1]};
        };
    }

    /** Byte `index` (-1: the last) of the reply to `code` one higher. */
    private static BiFunction<Byte, byte[], byte[]> wrong(byte code, int index) {
        return (c, reply) -> {
            if (c == code) {
                // Changes the array in place and returns it; with index -1 on a six-byte reply,
                // byte 5 goes up, e.g. 0x10 becomes 0x11, and 0xFF wraps to 0x00.
                reply[index < 0 ? reply.length - 1 : index]++;
            }
            return reply;
        };
    }

    @Test
    public void hotspotRepliesAreChecked() {
        BindActivity bind = open("r1@example.com");
        // A check reply without the key's checksum: the Wi-Fi is not handed over.
        answer = wrong(CHECK, -1);
        // The bad check reply must stop the flow before the Wi-Fi details are sent, which the null
        // SSID on the device then confirms.
        toModes(bind);
        toHotspot(bind, R.id.id_retry_step_btn);
        checkFailed(bind);
        assertNull(device.getSsid());

        // A device-info reply with a wrong header, after the Wi-Fi went over.
        answer = wrong(WIFI, 0);
        // Retry repeats the hotspot step with the fault moved to the Wi-Fi reply, so the device
        // stores the SSID yet the step still fails.
        bind.findViewById(R.id.id_retry_step_btn).performClick();
        checkFailed(bind);
        assertEquals("Home", device.getSsid());

        // Previous step goes back to the mode choice; start over goes to the Wi-Fi details, read
        // again on the home network.
        next(bind, R.id.id_pre_step_btn, R.id.id_manual_lo);
        // Waits for the retry button because this check is expected to fail again; the later calls
        // wait for the pre-step layout of a step that goes on.
        toHotspot(bind, R.id.id_retry_step_btn);
        checkFailed(bind);
        wifi("Home", 2437);
        next(bind, R.id.id_back_to_start_btn, R.id.id_ssid_tv);
        answer = info(9, true);
        toModes(bind);
        toHotspot(bind, R.id.id_pre_step_layout);
        // Back on the home network with no broadcast: the step's 20 s poll finds it.
        wifi("Home", 2437);
        // A real wall-clock sleep of 20 s with no broadcast sent, so only the poll named above can
        // notice the network change; the test takes at least that long.
        try {
            Thread.sleep(20000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Category 9 with a valid id passes the device checks and is stopped at the category
        // check.
        waitFor(() -> shows(bind, string(R.string.str_not_support_category_yet)));

        // From the server check, previous step starts over at the Wi-Fi details.
        next(bind, R.id.id_pre_step_btn, R.id.id_ssid_tv);
        // An empty id passes the hotspot step, but the server check then shows the illegal device
        // code text.
        answer = info(1, false);
        toModes(bind);
        toHotspot(bind, R.id.id_pre_step_layout);
        // Unlike the poll case, handOver sends the connectivity broadcast, so the step proceeds at
        // once.
        handOver();
        waitFor(() -> shows(bind, string(R.string.str_illegal_device_code)));

        // Back asks first; OK leaves.
        bind.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button of the dialog raised by the back press is what finishes the
        // activity.
        assertTrue(bind.isFinishing());
    }

    @Test
    public void smartConfigRepliesAreChecked() {
        // Every autoBind call ends back at the Wi-Fi details, so the three cases run in order on
        // one screen and one device.
        BindActivity bind = open("r2@example.com");
        // Category 0xFF or an empty id: the device is not added, and gets no status.
        autoBind(bind, info(0xFF, true), R.string.str_step_dev_init_failed, -1);
        autoBind(bind, info(1, false), R.string.str_step_dev_init_failed, -1);
        // The server refuses a category it does not know: the device is told so.
        autoBind(bind, info(9, true), R.string.str_step_dev_bind_failed, 0);
    }

    @Test
    public void checkBindOutcome() {
        BindActivity bind = open("r3@example.com");
        TestScheduler clock = new TestScheduler();
        // Computation-scheduler work now runs only when clock advances, so the check-bind retries
        // move in simulated time.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // The device reports another category to the server than it tells the app: the check gives
        // up at the 21st answer, 2-4 s apart.
        answer = info(2, true);
        toModes(bind);
        toHotspot(bind, R.id.id_pre_step_layout);
        handOver();
        waitFor(() -> {
            // Each poll moves simulated time by 1 s, so the retry delays pass without real
            // waiting.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return shows(bind, string(R.string.str_failed_to_bind_device));
        });
        // 21 answers leave 20 gaps of at least 2 s each, so failure can come no earlier than 40
        // simulated seconds.
        assertTrue(clock.now(TimeUnit.SECONDS) >= 40);

        // A session the server no longer knows: signed out, to the sign-in screen.
        next(bind, R.id.id_pre_step_btn, R.id.id_ssid_tv);
        toModes(bind);
        toHotspot(bind, R.id.id_pre_step_layout);
        // Drops the session on the server only; the app still holds the sid stored under sp_sid,
        // which no longer matches a server session.
        server.forgetSession(SpHelper.getInstance().getString(bind, "sp_data", "sp_sid", null));
        handOver();
        // peekNextStartedActivity leaves the intent in place for started() to read next.
        waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        assertEquals(SignInActivity.class.getName(), started(bind).getComponent().getClassName());
        // Both stored credentials are cleared, not only the session id.
        assertNull(SpHelper.getInstance().getString(bind, "sp_data", "sp_sid", null));
        assertNull(SpHelper.getInstance().getString(bind, "sp_data", "sp_token", null));
    }

    /**
     * Smart-config from the Wi-Fi details with a device answering so; waits for the step's error and
     * the status the device got, then goes back to the start.
     */
    private void autoBind(BindActivity bind, BiFunction<Byte, byte[], byte[]> reply, int error, int told) {
        // Set before the first tap, so the device answers this way from the start of the
        // smart-config run.
        answer = reply;
        next(bind, R.id.id_next_step_btn, R.id.id_auto_lo);
        next(bind, R.id.id_auto_lo, R.id.id_guide_tv);
        next(bind, R.id.id_next_step_btn, R.id.id_auto_config_step_view);
        // told is compared with getBindStatus: -1 where the device is given no status, 0 where it
        // is told the bind failed.
        waitFor(() -> shows(bind, string(error)) && device.getBindStatus() == told);
        next(bind, R.id.id_pre_step_btn, R.id.id_ssid_tv);
    }

    /** The bind screen, opened from home on the home Wi-Fi. */
    private BindActivity open(String account) {
        // The phone is on the home network before home opens, so the bind screen's first step has
        // a network to read.
        wifi("Home", 2437);
        return bind(signIn(account).get());
    }

    /** From the Wi-Fi details, on the home network, to the mode choice. */
    private static void toModes(BindActivity bind) {
        // Set again because earlier steps may have left the phone on the hotspot.
        wifi("Home", 2437);
        next(bind, R.id.id_next_step_btn, R.id.id_manual_lo);
    }

    /** From the mode choice, through the guides, onto the device's hotspot; waits for the view. */
    private static void toHotspot(BindActivity bind, int shown) {
        next(bind, R.id.id_manual_lo, R.id.id_guide_tv);
        next(bind, R.id.id_next_step_btn, R.id.id_go_to_wifi_setting);
        // The phone joins the device's hotspot, on another name and band, before the tap that
        // moves to the hotspot step.
        wifi("SP512E_0A1B", 2412);
        next(bind, R.id.id_next_step_btn, shown);
    }

    /**
     * The step has failed once id_opr_wrap_lo is visible and id_config_tv shows the check-failure
     * tip.
     */
    private static void checkFailed(BindActivity bind) {
        waitFor(() -> bind.findViewById(R.id.id_opr_wrap_lo).getVisibility() == View.VISIBLE);
        assertEquals(string(R.string.str_tip_ap_connect_failed_to_check), text(bind, R.id.id_config_tv));
    }

    /**
     * Searches from the decor view, so text anywhere in the activity's window counts, whichever
     * step shows it.
     */
    private static boolean shows(BindActivity bind, String text) {
        return shows(bind.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first: a TextView matches only if shown (itself and every ancestor visible) and its
     * text is exactly equal; a ViewGroup then tries its children, and other views end the branch.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
