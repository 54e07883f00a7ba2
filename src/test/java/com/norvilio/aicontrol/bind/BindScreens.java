/*
 * Base for the bind tests: before each test it grants location, names the loopback address as
 * device host and clears NetworkUtil's cached instance. The helpers then sign a new user in, set
 * the phone's Wi-Fi through Robolectric shadows and tap from step to step, waiting for each next
 * view. After each test the app's shared device socket is closed.
 */
package com.norvilio.aicontrol.bind;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.norvilio.aicontrol.AppTest;
import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.bind.BindActivity;
import com.norvilio.aicontrol.activity.home.HomeActivity;
import com.norvilio.aicontrol.activity.signin.SignInActivity;
import com.norvilio.aicontrol.util.NetworkUtil;
import com.norvilio.aicontrol.util.SocketHelper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;

/** Shared by the bind tests: a signed-in stand-in user, the phone's Wi-Fi, and taps through the steps. */
abstract class BindScreens extends AppTest {
    /**
     * Set by signIn, so it holds the last account made in the test.
     */
    protected long userId;

    @Before
    public void phone() throws ReflectiveOperationException {
        // Names the loopback address as the device host, where the test's device listens.
        System.setProperty("aicontrol.device.host", "127.0.0.1");
        // Android needs location granted before Wi-Fi details such as the SSID can be read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Each test has a new Application, as a new process would: NetworkUtil must not keep the last one's.
        Field network = NetworkUtil.class.getDeclaredField("instance");
        network.setAccessible(true);
        // Field.set with a null target works only because instance is static.
        network.set(null, null);
    }

    @After
    public void closeSocket() {
        // The app's one shared device socket would otherwise outlive the test's device.
        SocketHelper.close();
    }

    /** A new stand-in user signed in on the sign-in screen; returns home, set up. */
    protected ActivityController<HomeActivity> signIn(String account) {
        // signIn below uses the same password; the returned id is kept in userId.
        userId = server.addUser(account, "secret1", 206L, "1");
        SignInActivity page = start(SignInActivity.class);
        signIn(page, account, "secret1");
        // Home is built from the intent the sign-in screen started and is taken through setup to
        // resume.
        return Robolectric.buildActivity(HomeActivity.class, started(page)).setup();
    }

    /**
     * The phone on a Wi-Fi network of this band (0: none) and name (null: none can be read); its
     * saved network id is the name's length.
     */
    protected static void wifi(String ssid, int mhz) {
        Application app = RuntimeEnvironment.getApplication();
        // A band of 0 leaves no active network; any other value reports a connected Wi-Fi network,
        // whatever the band.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(mhz == 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED));
        // With ssid null, the connection info itself is null, so no SSID can be read.
        WifiInfo info = ssid == null ? null : ShadowWifiInfo.newInstance();
        if (info != null) {
            shadowOf(info).setSSID(ssid);
            shadowOf(info).setBSSID("0a:1b:2c:3d:4e:5f");
            shadowOf(info).setFrequency(mhz);
            // Each name gets its own id from its length: "Home" gives 4.
            shadowOf(info).setNetworkId(ssid.length());
        }
        // Set even when null, which clears the previous network's info.
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
    }

    /** The phone leaves the device's hotspot for the home Wi-Fi. */
    protected static void handOver() {
        wifi("Home", 2437);
        // Without this broadcast, only a polling step would see the switch.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Taps add on home and opens the bind screen it starts, at its first step. */
    protected static BindActivity bind(HomeActivity home) {
        home.findViewById(R.id.id_home_toolbar_add).performClick();
        Intent intent = started(home);
        assertEquals(BindActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the intent Home started, so whatever extras it carries reach the bind screen.
        BindActivity bind = Robolectric.buildActivity(BindActivity.class, intent).setup().get();
        waitFor(() -> bind.findViewById(R.id.id_ssid_tv) != null);
        return bind;
    }

    /** Taps the view and waits for the step that shows the other one. */
    protected static void next(Activity page, int tap, int shown) {
        page.findViewById(tap).performClick();
        // The wait ends once the view exists in the hierarchy, visible or not.
        waitFor(() -> page.findViewById(shown) != null);
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
