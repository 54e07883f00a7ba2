/*
 * Drives ApiClient the way the app's screens do and checks what comes back from the server object
 * these tests share (server, from AppTest). A test first registers a user and signs in through
 * SignInActivity, so the session id is stored and read back through SpHelper. It then either calls
 * getUserInfo and blocks on the first emission, or goes through post, which wraps postWithCallback
 * and polls until a result code arrives. One test checks TimeUtil.sign on its own, and one points
 * a request at a loopback port that has nothing listening on it.
 */
package com.norvilio.aicontrol.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import com.norvilio.aicontrol.AppTest;
import com.norvilio.aicontrol.activity.signin.SignInActivity;
import com.norvilio.aicontrol.entity.ResponseEntity;
import com.norvilio.aicontrol.entity.UserInfoEntity;
import com.norvilio.aicontrol.entity.UserProfileInfoEntity;
import com.norvilio.aicontrol.util.SpHelper;
import com.norvilio.aicontrol.util.TimeUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** Requests through ApiClient as the presenters send them, against the stand-in cloud. */
public class ApiClientTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Signs in on the sign-in screen, which stores the session; returns the sid. */
    private String signIn(String account, String password) {
        signIn(start(SignInActivity.class), account, password);
        // Read back through SpHelper once the sign-in flow ends; null here means the sign-in
        // stored no session id.
        return SpHelper.getInstance().getString(context, "sp_data", "sp_sid", null);
    }

    /** Posts through postWithCallback and waits for the callback; returns {code, text, ran}. */
    private Object[] post(String url, Map<String, Object> args) {
        // Slot 0 holds the result code, slot 1 the text, and slot 2 is set to true by the first
        // callback. An array is used because the lambdas can only capture effectively final
        // locals, so they write into its slots.
        Object[] result = new Object[3];
        ApiClient.postWithCallback(context, url, args, () -> result[2] = true, (code, text) -> {
            result[0] = code;
            result[1] = text;
        });
        // The wait ends on the code alone, so slot 2 is not waited for.
        waitFor(() -> result[0] != null);
        return result;
    }

    @Test
    public void signedUserInfoCarriesTheStoredSessionAndReturnsTheProfile() {
        long id = server.addUser("ann@example.com", "secret1", 206L, "1");
        signIn("ann@example.com", "secret1");

        // the fields HomePresenterImpl.loadHomeInfo sends
        Map<String, Object> params = new HashMap<>();
        params.put("appVer", 15);
        params.put("appVerName", "1.5.0");
        params.put("system", "android");
        params.put("sysCode", Build.VERSION.SDK_INT);
        params.put("model", Build.MODEL);
        params.put("channelId", "1");
        params.put("timeZone", "UTC");
        ResponseEntity<UserInfoEntity> info = ApiClient.getUserInfo(context, params).blockingFirst();

        assertEquals(200, info.getCode());
        UserProfileInfoEntity user = info.getPayload().getUser();
        assertEquals(id, user.getUserId());
        assertEquals("ann@example.com", user.getEmail());
        assertEquals("1", user.getCountryCode());
        // The test passes only if getUserInfo writes ts into the caller's own map rather than into
        // a copy.
        assertTrue(params.containsKey("ts"));
    }

    @Test
    public void callbackGetsThePayloadOnSuccessAndTheServerCodeAndDescOtherwise() {
        server.addUser("bob@example.com", "secret2", 206L, "1");
        String sid = signIn("bob@example.com", "secret2");

        Map<String, Object> args = new HashMap<>();
        args.put("name", " Bob ");
        Object[] result = post("user/change-name", args);
        assertEquals(200, result[0]);
        // On success the second callback gets the payload: the name sent as " Bob " comes back
        // trimmed.
        assertEquals("Bob", result[1]);
        assertEquals(true, result[2]);

        // The server drops the session while the client still holds the sid, so the next call
        // fails with the server's own code and message.
        server.forgetSession(sid);
        args.clear();
        args.put("name", "Rob");
        result = post("user/change-name", args);
        assertEquals(403, result[0]);
        assertEquals("session expired, please sign in again", result[1]);
    }

    @Test
    public void signatureCoversEveryFieldAndTheToken() {
        // The first signature uses a TreeMap and the second a HashMap, so an equal result shows
        // that the signature does not depend on the map's iteration order.
        Map<String, Object> fields = new TreeMap<>();
        fields.put("name", "Ann");
        fields.put("ts", 1000L);
        String sn = TimeUtil.sign(fields, "tok");
        Map<String, Object> other = new HashMap<>(fields);
        assertEquals(sn, TimeUtil.sign(other, "tok"));
        assertNotEquals(sn, TimeUtil.sign(fields, "tok2"));
        other.put("ts", 1001L);
        assertNotEquals(sn, TimeUtil.sign(other, "tok"));
        other.put("ts", 1000L);
        other.put("name", "Ann2");
        assertNotEquals(sn, TimeUtil.sign(other, "tok"));
    }

    @Test
    public void aRequestThatCannotConnectReachesTheCallbackAs400() throws Exception {
        int port;
        // Port 0 lets the OS pick a free loopback port. Closing the socket at the end of the try
        // leaves that port with no listener, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        // An absolute address overrides the cached base URL for this request only.
        Object[] result = post("http://127.0.0.1:" + port + "/user/change-name", new HashMap<>());
        // The failed connection reaches the same callback, as code 400 with null text.
        assertEquals(400, result[0]);
        assertNull(result[1]);
    }
}
