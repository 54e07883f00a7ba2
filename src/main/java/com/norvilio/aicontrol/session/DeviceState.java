/*
 * Process-wide holder of the current device's settings, favorites, timers and firmware info,
 * reached through static methods that all go through one lazily created instance. applyDeviceSync
 * fills it from a shadow JSON string carried in a sync object, and the setters and getters then
 * read and change the same DeviceEntity. Brightness and color can be kept consistent through their
 * HSV value, setName notifies one registered listener on a new thread, and nextTimerId picks the
 * lowest free timer id while fewer than five timers exist. Apart from creating the instance, no
 * access is synchronized.
 */
package com.norvilio.aicontrol.session;

import android.graphics.Color;

import com.google.gson.Gson;

import com.norvilio.aicontrol.entity.DeviceEntity;
import com.norvilio.aicontrol.entity.DeviceShadowEntity;
import com.norvilio.aicontrol.entity.DeviceStatusEntity;
import com.norvilio.aicontrol.entity.DeviceSyncEntity;
import com.norvilio.aicontrol.entity.DeviceTimerEntity;
import com.norvilio.aicontrol.entity.FavoriteEntity;
import com.norvilio.aicontrol.entity.FwVersionEntity;
import com.norvilio.aicontrol.entity.MiniDeviceInfoEntity;
import com.norvilio.aicontrol.entity.MiniDeviceTimerEntity;
import com.norvilio.aicontrol.entity.MiniFavoriteEntity;
import com.norvilio.aicontrol.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceState {
    /**
     * Starts with mode 1, brightness 50, speed 50 and color 0xFF00FF00; resetDevice swaps in a
     * plain DeviceEntity without these values.
     */
    private DeviceEntity device;
    /**
     * Null until a sync delivers a non-empty favorite list; updateFavorite does nothing while it
     * is null.
     */
    private List<FavoriteEntity> favorites;
    /**
     * Firmware info from the most recent sync, compared with the device's fwVer in
     * hasFirmwareUpdate; may be null.
     */
    private FwVersionEntity firmware;
    private OnNameChangedListener nameListener;
    /**
     * Null until nextTimerId or a sync creates it; clearTimers empties it in place rather than
     * replacing it.
     */
    private List<DeviceTimerEntity> timers;

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed object.
     */
    private static volatile DeviceState instance;

    private DeviceState() {
        device = new DeviceEntity();
        device.setMode(1);
        device.setBrightness(50);
        device.setSpeed(50);
        device.setColor(0xFF00FF00);
    }

    /**
     * The unsynchronized first check skips the lock once the instance exists; the second check
     * inside the lock stops two racing threads from each creating one.
     */
    private static DeviceState getInstance() {
        if (instance == null) {
            synchronized (DeviceState.class) {
                if (instance == null) {
                    instance = new DeviceState();
                }
            }
        }
        return instance;
    }

    /**
     * With syncColor true the brightness, taken as a percentage, becomes the HSV value of the
     * current color; brightness 40 gives a color with V 0.4.
     */
    public static void setBrightness(int brightness, boolean syncColor) {
        DeviceState.getInstance().device.setBrightness(brightness);
        if (syncColor) {
            syncColorFromBrightness();
        }
    }

    public static void setCategory(int category) {
        DeviceState.getInstance().device.setCategory(category);
    }

    /**
     * With syncBrightness true, brightness is recomputed from the new color; 0xFF808080 has V
     * 128/255, about 0.502, which rounds to brightness 50.
     */
    public static void setColor(int color, boolean syncBrightness) {
        DeviceState.getInstance().device.setColor(color);
        if (syncBrightness) {
            syncBrightnessFromColor();
        }
    }

    public static void setDeviceCode(String deviceCode) {
        DeviceState.getInstance().device.setDeviceCode(deviceCode);
    }

    public static void setFwVer(int fwVer) {
        DeviceState.getInstance().device.setFwVer(fwVer);
    }

    public static void setFwVerName(String fwVerName) {
        DeviceState.getInstance().device.setFwVerName(fwVerName);
    }

    public static void setHashKey(String hashKey) {
        DeviceState.getInstance().device.setHashKey(hashKey);
    }

    public static void setMode(int mode) {
        DeviceState.getInstance().device.setMode(mode);
    }

    public static void setMusicSensitivity(int musicSensitivity) {
        DeviceState.getInstance().device.setMusicSensitivity(musicSensitivity);
    }

    /**
     * The name is stored before notifying, so the listener thread can read the new value.
     */
    public static void setName(String name) {
        DeviceState.getInstance().device.setName(name);
        notifyNameChanged();
    }

    public static void setNameListener(OnNameChangedListener listener) {
        DeviceState.getInstance().nameListener = listener;
    }

    public static void setProductKey(String productKey) {
        DeviceState.getInstance().device.setProductKey(productKey);
    }

    public static void setRgbOrder(int rgbOrder) {
        DeviceState.getInstance().device.setRgbOrder(rgbOrder);
    }

    public static void setSpeed(int speed) {
        DeviceState.getInstance().device.setSpeed(speed);
    }

    public static void setW(int w) {
        DeviceState.getInstance().device.setW(w);
    }

    private static void syncBrightnessFromColor() {
        int color = DeviceState.getInstance().device.getColor();
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // colorToHSV gives V in 0 to 1, so rounding V times 100 keeps brightness within 0 to 100.
        int brightness = Math.round(hsv[2] * 100);
        DeviceState.getInstance().device.setBrightness(brightness);
    }

    private static void syncColorFromBrightness() {
        int brightness = DeviceState.getInstance().device.getBrightness();
        int color = DeviceState.getInstance().device.getColor();
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Dividing by 100 maps brightness 0 to 100 onto V 0 to 1; hue and saturation of the
        // current color are kept.
        hsv[2] = brightness / 100.0f;
        // HSVToColor without an alpha argument returns a fully opaque color, so any alpha of the
        // previous color is dropped.
        int updatedColor = Color.HSVToColor(hsv);
        DeviceState.getInstance().device.setColor(updatedColor);
    }

    /**
     * Only the first entry with a matching slot changes. An unknown slot changes nothing and adds
     * no entry, nor does any slot before a sync has delivered the favorites.
     */
    public static void updateFavorite(int slot, int value) {
        if (DeviceState.getInstance().favorites == null) {
            return;
        }
        for (FavoriteEntity fav : DeviceState.getInstance().favorites) {
            if (slot == fav.getSlot()) {
                fav.setValue(value);
                break;
            }
        }
    }

    /**
     * Copies each entry's getS into slot and getV into value, keeping the list order.
     */
    private static List<FavoriteEntity> convertFavorites(List<MiniFavoriteEntity> miniFavorites) {
        List<FavoriteEntity> result = new ArrayList<>();
        for (MiniFavoriteEntity mini : miniFavorites) {
            FavoriteEntity fav = new FavoriteEntity();
            fav.setSlot(mini.getS());
            fav.setValue(mini.getV());
            result.add(fav);
        }
        return result;
    }

    /**
     * Copies each entry's getI, getA, getO, getR and getT into id, action, on, repetition and
     * time, keeping the list order.
     */
    private static List<DeviceTimerEntity> convertTimers(List<MiniDeviceTimerEntity> miniTimers) {
        List<DeviceTimerEntity> result = new ArrayList<>();
        for (MiniDeviceTimerEntity mini : miniTimers) {
            DeviceTimerEntity timer = new DeviceTimerEntity();
            timer.setId(mini.getI());
            timer.setAction(mini.getA());
            timer.setOn(mini.getO());
            timer.setRepetition(mini.getR());
            timer.setTime(mini.getT());
            result.add(timer);
        }
        return result;
    }

    /**
     * Favorites, firmware and the name listener survive a reset; only the device entity and the
     * timer contents change.
     */
    public static void resetDevice() {
        DeviceState.getInstance().device = new DeviceEntity();
        clearTimers();
    }

    /**
     * Clearing in place means a list obtained earlier from getTimers becomes empty too.
     */
    public static void clearTimers() {
        if (DeviceState.getInstance().timers != null) {
            DeviceState.getInstance().timers.clear();
        }
    }

    /**
     * True only when a sync supplied firmware info with a higher version code than the device's
     * fwVer; verCode 12 against fwVer 10 gives true, equal codes give false.
     */
    public static boolean hasFirmwareUpdate() {
        return DeviceState.getInstance().firmware != null
                && DeviceState.getInstance().firmware.getVerCode() > DeviceState.getInstance().device.getFwVer();
    }

    public static int getBrightness() {
        return DeviceState.getInstance().device.getBrightness();
    }

    public static int getCategory() {
        return DeviceState.getInstance().device.getCategory();
    }

    public static int getColor() {
        return DeviceState.getInstance().device.getColor();
    }

    public static String getHashKey() {
        return DeviceState.getInstance().device.getHashKey();
    }

    public static int getFwVer() {
        return DeviceState.getInstance().device.getFwVer();
    }

    /**
     * Returns the live list, not a copy, and null before a sync has supplied favorites.
     */
    public static List<FavoriteEntity> getFavorites() {
        return DeviceState.getInstance().favorites;
    }

    /**
     * Returns the same value as getFwVer.
     */
    public static int getFwVersionNumber() {
        return DeviceState.getInstance().device.getFwVer();
    }

    public static String getFwVerName() {
        return DeviceState.getInstance().device.getFwVerName();
    }

    public static int getMode() {
        return DeviceState.getInstance().device.getMode();
    }

    public static int getMusicSensitivity() {
        return DeviceState.getInstance().device.getMusicSensitivity();
    }

    public static String getName() {
        return DeviceState.getInstance().device.getName();
    }

    public static int getRgbOrder() {
        return DeviceState.getInstance().device.getRgbOrder();
    }

    public static int getSpeed() {
        return DeviceState.getInstance().device.getSpeed();
    }

    /**
     * Returns the smallest positive id missing from the sorted ids, or max plus one when there is
     * no gap, or -1 once five or more timers exist. Ids 3, 1, 4 sort to 1, 3, 4; position 2 holds
     * 3, so 2 is returned. Ids 1, 2, 3 have no gap and give 4.
     */
    public static int nextTimerId() {
        List<DeviceTimerEntity> timersList = DeviceState.getInstance().timers;
        if (timersList == null) {
            // Creating the list here means getTimers returns an empty list from now on instead of
            // null.
            DeviceState.getInstance().timers = new ArrayList<>();
            return 1;
        }
        if (timersList.size() == 0) {
            return 1;
        }
        if (timersList.size() < 5) {
            // The sort reorders the shared list in place, so callers of getTimers see the timers
            // sorted by id afterwards.
            Collections.sort(timersList, (o1, o2) -> Integer.compare(o1.getId(), o2.getId()));
            int size = timersList.size();
            // After sorting, the last entry has the highest id; when ids are exactly 1 to size
            // this equals size plus one.
            int idCandidate = timersList.get(timersList.size() - 1).getId() + 1;
            for (int i = 1; i <= size; i++) {
                if (i != timersList.get(i - 1).getId()) {
                    return i;
                }
            }
            return idCandidate;
        }
        // Five or more timers: -1 tells the caller no id is available.
        return -1;
    }

    public static List<DeviceTimerEntity> getTimers() {
        return DeviceState.getInstance().timers;
    }

    public static int getW() {
        return DeviceState.getInstance().device.getW();
    }

    /**
     * The listener set at the call runs on a new thread for each call. The name is read when that
     * thread runs, so it can already reflect a later setName.
     */
    public static void notifyNameChanged() {
        OnNameChangedListener listener = getInstance().nameListener;
        if (listener != null) {
            new Thread(() -> listener.onNameChanged(DeviceState.getInstance().device.getName())).start();
        }
    }

    /**
     * Returns false for a null sync or a shadow lacking a state; an empty reported section still
     * returns true.
     */
    public static boolean applyDeviceSync(DeviceSyncEntity syncData) {
        Gson json = new Gson();
        if (syncData != null) {
            // Firmware is stored before the shadow is checked, so it is updated even when false is
            // returned for an unusable shadow.
            getInstance().firmware = syncData.getFwVersion();
            Logger.d("shadow: " + syncData.getShadow());
            // Gson returns null for a null or empty string, which the check below turns into
            // false; malformed JSON throws JsonSyntaxException out of this method.
            DeviceShadowEntity shadow = json.fromJson(syncData.getShadow(), DeviceShadowEntity.class);
            if (shadow == null || shadow.getState() == null) {
                return false;
            }
            DeviceStatusEntity status = shadow.getState().getReported();
            // A state with nothing reported is read as an empty report.
            if (status == null) {
                status = new DeviceStatusEntity();
            }
            // Timers are cleared before the report is read, so a report without timers leaves the
            // list empty instead of keeping old entries.
            clearTimers();
            MiniDeviceInfoEntity miniDevice = status.getD();
            if (miniDevice != null) {
                DeviceEntity dev = getInstance().device;
                dev.setRgbOrder(miniDevice.getRgb());
                dev.setBrightness(miniDevice.getBn());
                dev.setSpeed(miniDevice.getS());
                dev.setPower(miniDevice.getP());
                dev.setR(miniDevice.getR());
                dev.setG(miniDevice.getG());
                dev.setB(miniDevice.getB());
                dev.setW(miniDevice.getW());
                dev.setWw(miniDevice.getWw());
                dev.setMode(miniDevice.getM());
                // The top byte is forced to 0xFF so the stored color is always opaque, whatever
                // getC holds there.
                dev.setColor(0xFF000000 | miniDevice.getC());
                dev.setMusicSensitivity(miniDevice.getMs());
            }
            List<MiniFavoriteEntity> miniFavorites = status.getF();
            // An absent or empty favorites list keeps the previous favorites instead of clearing
            // them.
            if (miniFavorites != null && !miniFavorites.isEmpty()) {
                getInstance().favorites = convertFavorites(miniFavorites);
            }
            List<MiniDeviceTimerEntity> miniTimers = status.getT();
            // A non-empty list replaces the old one with a new list; references taken earlier from
            // getTimers keep the old, emptied list.
            if (miniTimers != null && !miniTimers.isEmpty()) {
                getInstance().timers = convertTimers(miniTimers);
            }
            return true;
        }
        return false;
    }

    /**
     * Implemented by whoever registers through setNameListener; it is called on a new thread, not
     * the caller's.
     */
    public interface OnNameChangedListener {
        void onNameChanged(String name);
    }
}
