// Stand-in for the app's cloud service: its HTTP API (sign up/in, verification codes, users,
// devices, device control, app and firmware versions) on 127.0.0.1 with all state in memory, and
// its MQTT broker (an embedded Moquette) that carries the firmware progress notices. Every answer
// is computed from what it receives. One extra path, "device/report", is where the stand-in
// device reports the bind token it got over the LAN, as a real device reports to the cloud.
package com.norvilio.aicontrol.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvilio.aicontrol.model.DeviceCategory;
import com.norvilio.aicontrol.util.HashUtils;
import com.norvilio.aicontrol.util.TimeUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;

/**
 * Start with {@code new StandInServer().start()} (free ports) and end with {@link #stop()}. Start
 * sets the system properties aicontrol.server and aicontrol.mqtt to its addresses.
 */
public class StandInServer {

    /** A user account with its devices. */
    public static class User {
        public final long id;
        public final String account;
        public String password;
        public final Long countryId;
        public final String countryCode;
        public String name;
        public final List<Device> devices = new ArrayList<>();

        User(long id, String account, String password, Long countryId, String countryCode) {
            this.id = id;
            this.account = account;
            this.password = password;
            this.countryId = countryId;
            this.countryCode = countryCode;
        }

        String email() {
            return account.contains("@") ? account : null;
        }

        String mobile() {
            return account.contains("@") ? null : account;
        }
    }

    /** A device and its state, under the short names the sync answer uses. */
    public static class Device {
        public final long id;
        public final String hashKey;
        public final int category;
        public final String deviceCode;
        public final String productKey;
        public String name;
        public int fwVer = 1;
        public int newFwVer;
        public String newFwVerName;
        public int state;
        /** 0 lists the device as offline. */
        public int connectivity = 1;
        public int p = 1, m = 1, c = 0xFF0000, bn = 100, s = 50, ms = 50, w = 100, ww, rgb, r, g, b;
        public final Map<Integer, Integer> favorites = new TreeMap<>();
        /** Timer id to {action, on, repetition, time}. */
        public final Map<Integer, int[]> timers = new TreeMap<>();

        Device(long id, int category, String deviceCode) {
            this.id = id;
            this.hashKey = randomHex();
            this.category = category;
            this.deviceCode = deviceCode;
            DeviceCategory known = DeviceCategory.fromCode(category);
            this.productKey = known != null ? known.getName() : String.valueOf(category);
            this.name = productKey;
            for (int slot = 1; slot <= 4; slot++) {
                favorites.put(slot, slot);
            }
            int[] colors = {0xFF0000, 0x00FF00, 0x0000FF, 0xFFFFFF};
            for (int slot = 5; slot <= 8; slot++) {
                favorites.put(slot, colors[slot - 5]);
            }
        }
    }

    private static class Session {
        final long userId;
        final String token;

        Session(long userId, String token) {
            this.userId = userId;
            this.token = token;
        }
    }

    /** A verification code sent for an account, found by the token handed to the app. */
    private static class Pending {
        String account;
        Long countryId;
        String countryCode;
        String code;
        boolean reset;
        boolean verified;
    }

    /** What a device reported after getting a bind token over the LAN. */
    private static class BindReport {
        int category;
        long userId;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Gson gson = new Gson();
    private final KeyPair keyPair;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Pending> pendings = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, BindReport> bindReports = new HashMap<>();
    private long nextUserId = 1001;
    private long nextDeviceId = 1;
    private Map<String, Object> appVersion;

    private HttpServer http;
    private Server broker;

    public StandInServer() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keyPair = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        server.start(18080, 18883);
        StandInDevice device = new StandInDevice(1);
        device.start(8586, 7001);
        System.out.println("stand-in server " + System.getProperty("aicontrol.server")
                + ", broker " + System.getProperty("aicontrol.mqtt") + ", device " + device.getDeviceId());
        Thread.currentThread().join();
    }

    /** Starts on free ports of 127.0.0.1. */
    public void start() throws IOException {
        start(freePort(), freePort());
    }

    public void start(int httpPort, int mqttPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        http.createContext("/", this::handle);
        http.start();
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(mqttPort));
        config.setProperty("websocket_port", "disabled");
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        config.setProperty("immediate_buffer_flush", "true");
        broker = new Server();
        broker.startServer(new MemoryConfig(config));
        System.setProperty("aicontrol.server", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        System.setProperty("aicontrol.mqtt", "tcp://127.0.0.1:" + mqttPort);
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (broker != null) {
            broker.stopServer();
        }
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    // ---- for tests ----

    public synchronized long addUser(String account, String password, Long countryId, String countryCode) {
        User user = new User(nextUserId++, account, password, countryId, countryCode);
        users.put(account, user);
        return user.id;
    }

    /** Adds a device of this category to the user and returns its hash key. */
    public synchronized String addDevice(long userId, int category) {
        User user = userById(userId);
        Device device = new Device(nextDeviceId++, category, randomHex().substring(0, 12).toUpperCase());
        user.devices.add(device);
        return device.hashKey;
    }

    public synchronized void setAppVersion(long verCode, String verName, String url, String updatedInfo) {
        appVersion = map("verCode", verCode, "verName", verName, "url", url, "updatedInfo", updatedInfo);
    }

    public synchronized void setFirmware(String hashKey, int verCode, String verName) {
        Device device = deviceByHashKey(hashKey);
        device.newFwVer = verCode;
        device.newFwVerName = verName;
    }

    public synchronized void forgetSession(String sessionId) {
        sessions.remove(sessionId);
    }

    public synchronized String lastCode(String account) {
        return lastCodes.get(account);
    }

    /** The live device; read its fields for its state. */
    public synchronized Device device(String hashKey) {
        return deviceByHashKey(hashKey);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> answer;
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            String query = exchange.getRequestURI().getRawQuery();
            Map<String, String> params = parseForm(query);
            params.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            synchronized (this) {
                answer = route(path, params, exchange.getRequestHeaders().getFirst("sp-data-sid"),
                        exchange.getRequestHeaders().getFirst("sp-data-sn"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = answer(500, String.valueOf(e), null);
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> params = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static Map<String, Object> answer(int code, String desc, Object payload) {
        return map("code", code, "desc", desc, "payload", payload);
    }

    /** A JSON object from keys and values in turn; null values are left out. */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private Map<String, Object> route(String path, Map<String, String> params, String sid, String sn) {
        switch (path) {
            case "sign/apply":
                return answer(200, null, map("pub-k", Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()),
                        "tsm", (int) (System.currentTimeMillis() / 1000)));
            case "validate/code":
                return sendCode(params, false);
            case "validate/pwd/code":
                return sendCode(params, true);
            case "validate/check":
                return checkCode(params, false);
            case "validate/pwd/check":
                return checkCode(params, true);
            case "sign/sign-up":
                return signUp(params);
            case "sign/sign-in":
                return signIn(params);
            case "sign/modify-pwd":
                return modifyPassword(params);
            case "device/report":
                BindReport report = new BindReport();
                report.category = Integer.parseInt(params.get("categoryId"));
                report.userId = Long.parseLong(params.get("userId"));
                bindReports.put(params.get("bindToken"), report);
                return answer(200, null, null);
            default:
                break;
        }
        // Sessions never lapse on their own; only forgetSession ends one, and that is the only way
        // this expired-session answer is reached.
        Session session = sid == null ? null : sessions.get(sid);
        if (session == null) {
            return answer(403, "session expired, please sign in again", null);
        }
        if (!signatureMatches(path, params, session.token, sn)) {
            return answer(403, "bad signature", null);
        }
        User user = userById(session.userId);
        switch (path) {
            case "user/info":
                return answer(200, null, map("user", profile(user), "version", appVersion,
                        "devices", devicePage(user, 1, 15)));
            case "user/devices":
                return answer(200, null, devicePage(user, intParam(params, "page", 1), intParam(params, "version", 15)));
            case "user/change-name":
                String name = params.getOrDefault("name", "").trim();
                if (name.isEmpty()) {
                    return answer(400, "name is empty", null);
                }
                user.name = name;
                return answer(200, null, name);
            case "user/check-update":
                boolean newer = appVersion != null
                        && ((Long) appVersion.get("verCode")) > intParam(params, "version", 0);
                return answer(200, null, newer ? appVersion : null);
            case "user/device/add":
            case "user/device/check-bind":
                return bindDevice(user, path, params);
            case "user/device/check-update":
                Device fwDevice = findDevice(user, params.get("hashKey"));
                if (fwDevice == null) {
                    return answer(405, "unknown device", null);
                }
                return answer(200, null, fwDevice.newFwVer > fwDevice.fwVer ? firmware(fwDevice) : null);
            case "user/device/control":
            case "user/device/changeName":
            case "user/device/remove":
            case "user/device/forceRemove":
                Device device = findDevice(user, params.get("hashKey"));
                if (device == null) {
                    return answer(405, "unknown device", null);
                }
                JsonObject message = JsonParser.parseString(params.get("message")).getAsJsonObject();
                return control(user, device, message.get("name").getAsString(), message.get("value"));
            default:
                return answer(404, "no such path: " + path, null);
        }
    }

    // ---- accounts ----

    private Map<String, Object> sendCode(Map<String, String> params, boolean reset) {
        String account = params.getOrDefault("account", "").trim();
        if (account.isEmpty()) {
            return answer(400, "account is empty", null);
        }
        if (reset != users.containsKey(account)) {
            return answer(400, reset ? "account not found" : "account already registered", null);
        }
        Pending pending = new Pending();
        pending.account = account;
        pending.reset = reset;
        pending.countryCode = params.get("code");
        String countryId = params.get("countryId");
        pending.countryId = countryId == null ? null : Long.valueOf(countryId);
        pending.code = String.format("%06d", RANDOM.nextInt(1000000));
        String token = randomHex();
        pendings.put(token, pending);
        lastCodes.put(account, pending.code);
        // Delivered here as a text or mail gateway would deliver it.
        System.out.println("[stand-in server] verification code for " + account + ": " + pending.code);
        return answer(200, null, token);
    }

    private Map<String, Object> checkCode(Map<String, String> params, boolean reset) {
        String token = params.get("at");
        Pending pending = token == null ? null : pendings.get(token);
        if (pending == null || pending.reset != reset) {
            return answer(400, "the code has expired, please request a new one", null);
        }
        if (!pending.code.equals(params.get("code"))) {
            return answer(400, "wrong verification code", null);
        }
        pending.verified = true;
        return answer(200, null, token);
    }

    private Pending verified(String token, boolean reset) {
        Pending pending = token == null ? null : pendings.get(token);
        return pending != null && pending.verified && pending.reset == reset ? pending : null;
    }

    private Map<String, Object> signUp(Map<String, String> params) {
        Pending pending = verified(params.get("tn"), false);
        if (pending == null) {
            return answer(400, "the account is not verified", null);
        }
        String password = decrypt(params.get("pwd"));
        if (password == null || password.isEmpty()) {
            return answer(400, "the password cannot be read", null);
        }
        if (users.containsKey(pending.account)) {
            return answer(400, "account already registered", null);
        }
        pendings.remove(params.get("tn"));
        addUser(pending.account, password, pending.countryId, pending.countryCode);
        return answer(200, null, signedIn(users.get(pending.account), params.get("pub-k")));
    }

    private Map<String, Object> signIn(Map<String, String> params) {
        User user = users.get(params.getOrDefault("account", "").trim());
        String password = decrypt(params.get("password"));
        if (user == null || !user.password.equals(password)) {
            return answer(400, "wrong account or password", null);
        }
        return answer(200, null, signedIn(user, params.get("pub-k")));
    }

    private Map<String, Object> modifyPassword(Map<String, String> params) {
        Pending pending = verified(params.get("tn"), true);
        String password = decrypt(params.get("pwd"));
        String error = pending == null ? "the account is not verified"
                : password == null || password.isEmpty() ? "the password cannot be read" : null;
        if (error != null) {
            // The app shows the payload of a failed answer.
            return answer(400, error, error);
        }
        pendings.remove(params.get("tn"));
        users.get(pending.account).password = password;
        return answer(200, null, "ok");
    }

    /** A new session; token, user id, e-mail and mobile are encrypted with the client's key. */
    private Map<String, Object> signedIn(User user, String clientKey) {
        String sid = randomHex();
        String token = randomHex();
        sessions.put(sid, new Session(user.id, token));
        return map("sessionId", sid, "userName", user.name, "countryCode", user.countryCode,
                "countryId", user.countryId, "token", encrypt(token, clientKey),
                "userId", encrypt(String.valueOf(user.id), clientKey),
                "email", user.email() == null ? null : encrypt(user.email(), clientKey),
                "mobile", user.mobile() == null ? null : encrypt(user.mobile(), clientKey));
    }

    private String decrypt(String cipherText) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(cipherText)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String encrypt(String plain, String publicKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey))));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalArgumentException("client key unusable", e);
        }
    }

    /** sn is TimeUtil.sign(fields, token); the device page uses its own rule (DevicePresenterImpl). */
    private static boolean signatureMatches(String path, Map<String, String> params, String token, String sn) {
        String expected;
        if ("user/devices".equals(path)) {
            expected = TimeUtil.encode(HashUtils.hash(params.get("page") + params.get("ts") + token, false));
        } else {
            expected = TimeUtil.sign(new HashMap<>(params), token);
        }
        return expected != null && expected.equals(sn);
    }

    private static Map<String, Object> profile(User user) {
        return map("userId", user.id, "name", user.name, "countryId", user.countryId,
                "countryCode", user.countryCode, "mobile", user.mobile(), "email", user.email());
    }

    // ---- devices ----

    private Map<String, Object> devicePage(User user, int page, int size) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = (page - 1) * size; i >= 0 && i < user.devices.size() && data.size() < size; i++) {
            Device device = user.devices.get(i);
            data.add(map("id", device.id, "category", device.category, "connectivity", device.connectivity,
                    "deviceCode", device.deviceCode, "fwVersion", device.fwVer, "fwVersionName", "v" + device.fwVer,
                    "hashKey", device.hashKey, "ip", "127.0.0.1", "name", device.name, "productKey", device.productKey,
                    "state", device.state, "power", device.p, "timestamp", System.currentTimeMillis()));
        }
        return map("current", page, "total", user.devices.size(), "data", data);
    }

    private Map<String, Object> bindDevice(User user, String path, Map<String, String> params) {
        int category = intParam(params, "categoryId", -1);
        if (DeviceCategory.fromCode(category) == null) {
            return answer(400, "unsupported device category", null);
        }
        if (path.endsWith("check-bind")) {
            BindReport report = bindReports.get(params.get("bindToken"));
            if (report == null || report.category != category || report.userId != user.id) {
                // BindCheckPresenterImpl asks again on any code but 200 and 403, and reports a
                // failure only after the 21st 500.
                return answer(500, "the device has not reported yet", null);
            }
            bindReports.remove(params.get("bindToken"));
        }
        String code = params.get("deviceCode");
        for (Device device : user.devices) {
            if (device.deviceCode.equals(code)) {
                return answer(200, null, device.hashKey);
            }
        }
        Device device = new Device(nextDeviceId++, category, code);
        user.devices.add(device);
        return answer(200, null, device.hashKey);
    }

    /** The app sends the hash key as it is or through TimeUtil.hash. */
    private static Device findDevice(User user, String key) {
        if (key == null) {
            return null;
        }
        for (Device device : user.devices) {
            if (key.equals(device.hashKey) || key.equals(TimeUtil.hash(device.hashKey))) {
                return device;
            }
        }
        return null;
    }

    private Map<String, Object> control(User user, Device device, String name, JsonElement value) {
        switch (name) {
            case "NORVILIO.Sync":
                return answer(200, null, map("fwVersion", firmware(device), "shadow", gson.toJson(shadow(device))));
            case "NORVILIO.Power":
                device.p = value.getAsInt();
                break;
            case "NORVILIO.Mode":
                device.m = value.getAsInt();
                break;
            case "NORVILIO.Color":
                device.c = value.getAsInt() & 0xFFFFFF;
                device.m = 0xB6;
                break;
            case "NORVILIO.MusicColor":
                device.c = value.getAsInt() & 0xFFFFFF;
                break;
            case "NORVILIO.SetBrightness":
            case "NORVILIO.SetEffectBrightness":
                device.bn = value.getAsInt();
                break;
            case "NORVILIO.Speed":
                device.s = value.getAsInt();
                break;
            case "NORVILIO.MusicSensitivity":
                device.ms = value.getAsInt();
                break;
            case "NORVILIO.SetWhiteBrightness":
                device.w = value.getAsInt();
                break;
            case "NORVILIO.Favorites":
                JsonObject favorite = value.getAsJsonObject();
                device.favorites.put(favorite.get("slot").getAsInt(), favorite.get("value").getAsInt());
                break;
            case "NORVILIO.Timer":
                JsonObject timer = value.getAsJsonObject().getAsJsonObject("timer");
                int id = timer.get("id").getAsInt();
                if (!device.timers.containsKey(id) && device.timers.size() >= 5) {
                    return answer(400, "no free timer", null);
                }
                device.timers.put(id, new int[]{timer.get("action").getAsInt(), timer.get("on").getAsInt(),
                        timer.get("repetition").getAsInt(), timer.get("time").getAsInt()});
                break;
            case "NORVILIO.DelTimer":
                device.timers.remove(value.getAsJsonObject().getAsJsonObject("timer").get("id").getAsInt());
                break;
            case "NORVILIO.RGBCal":
                // While calibrating the device shows the colour on its raw channels.
                int color = value.getAsJsonObject().get("color").getAsInt();
                device.r = color >> 16 & 0xFF;
                device.g = color >> 8 & 0xFF;
                device.b = color & 0xFF;
                break;
            case "NORVILIO.RGBCal.Exit":
                JsonObject exit = value.getAsJsonObject();
                device.rgb = exit.get("order").getAsInt();
                JsonObject effect = exit.getAsJsonObject("effect");
                return control(user, device, effect.get("name").getAsString(), effect.get("value"));
            case "NORVILIO.ChangeName":
                String newName = value.getAsString().trim();
                if (newName.isEmpty()) {
                    return answer(400, "name is empty", null);
                }
                device.name = newName;
                return answer(200, null, newName);
            case "NORVILIO.RemoveDevice":
                user.devices.remove(device);
                break;
            case "NORVILIO.Update":
                if (device.newFwVer <= device.fwVer) {
                    return answer(400, "the firmware is already the latest", null);
                }
                if (device.state != 1) {
                    device.state = 1;
                    // The update is played out by a timer thread instead of by the device: no
                    // image is sent, and the version changes only when the last progress notice is
                    // due.
                    Thread ota = new Thread(() -> runUpdate(user.id, device), "stand-in-ota");
                    ota.setDaemon(true);
                    ota.start();
                }
                break;
            default:
                return answer(400, "unsupported command: " + name, null);
        }
        return answer(200, null, null);
    }

    private static Map<String, Object> firmware(Device device) {
        int verCode = Math.max(device.newFwVer, device.fwVer);
        // slot1 and slot2 (FwVersionDetailEntity) say where the image of each flash slot lies;
        // no image is served.
        String url = "ota/" + device.productKey + "/" + verCode + "/slot";
        return map("verCode", verCode,
                "verName", device.newFwVer > device.fwVer ? device.newFwVerName : "v" + device.fwVer,
                "updatedInfo", "firmware " + verCode, "slot1", map("url", url + "1.bin"), "slot2", map("url", url + "2.bin"));
    }

    private static Map<String, Object> shadow(Device device) {
        Map<String, Object> d = map("rgb", device.rgb, "bn", device.bn, "s", device.s, "p", device.p,
                "r", device.r, "g", device.g, "b", device.b, "w", device.w, "ww", device.ww, "m", device.m,
                "c", device.c, "ms", device.ms);
        List<Map<String, Object>> f = new ArrayList<>();
        for (Map.Entry<Integer, Integer> favorite : device.favorites.entrySet()) {
            f.add(map("s", favorite.getKey(), "v", favorite.getValue()));
        }
        List<Map<String, Object>> t = new ArrayList<>();
        for (Map.Entry<Integer, int[]> timer : device.timers.entrySet()) {
            int[] value = timer.getValue();
            t.add(map("i", timer.getKey(), "a", value[0], "o", value[1], "r", value[2], "t", value[3]));
        }
        return map("state", map("reported", map("d", d, "f", f, "t", t)));
    }

    /**
     * Publishes the progress of a firmware update: state 1 with rising progress, then state 0 with
     * the new version. It waits first so the app can subscribe after the command's answer.
     */
    private void runUpdate(long userId, Device device) {
        String topic = "sp/notice/ota/progress/" + userId + "/" + device.hashKey;
        try {
            Thread.sleep(3000);
            for (int progress = 0; progress < 100; progress += 20) {
                publish(topic, ota(userId, device, 1, progress, device.fwVer));
                Thread.sleep(1000);
            }
            synchronized (this) {
                device.fwVer = device.newFwVer;
                device.state = 0;
            }
            publish(topic, ota(userId, device, 0, 0, device.fwVer));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private String ota(long userId, Device device, int state, int progress, int curFwVer) {
        return gson.toJson(map("userId", userId, "devHashKey", device.hashKey, "state", state,
                "progress", progress, "curFwVer", curFwVer));
    }

    private void publish(String topic, String text) {
        broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false)
                .qos(MqttQoS.AT_MOST_ONCE).payload(Unpooled.copiedBuffer(text, StandardCharsets.UTF_8))
                .build(), "stand-in-server");
    }

    // ---- helpers ----

    private User userById(long userId) {
        for (User user : users.values()) {
            if (user.id == userId) {
                return user;
            }
        }
        throw new IllegalArgumentException("no user " + userId);
    }

    private Device deviceByHashKey(String hashKey) {
        for (User user : users.values()) {
            for (Device device : user.devices) {
                if (device.hashKey.equals(hashKey)) {
                    return device;
                }
            }
        }
        throw new IllegalArgumentException("no device " + hashKey);
    }

    private static int intParam(Map<String, String> params, String key, int fallback) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String randomHex() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
