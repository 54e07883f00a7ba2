/*
 * Turns dynamic-mode edits into device commands. Each setter updates the cached DeviceState, then
 * sends a command to the user/device/control endpoint through ApiClient, using the view's loading
 * and error callbacks. The constructor registers itself with the view, so creating it is enough to
 * wire the pair.
 */
package com.norvilio.aicontrol.dynmode;

import android.content.Context;
import android.graphics.Color;

import com.norvilio.aicontrol.entity.FavoriteEntity;
import com.norvilio.aicontrol.model.MqCommand;
import com.norvilio.aicontrol.network.ApiClient;
import com.norvilio.aicontrol.session.DeviceState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynModePresenterImpl implements DynModePresenter {

    private Context context;
    private DynModeView view;

    DynModePresenterImpl(Context context, DynModeView view) {
        this.context = context;
        this.view = view;
        view.setPresenter(this);
    }

    private void sendCommand(final MqCommand cmd, final Object arg) {
        ApiClient.sendCommand(context, "user/device/control",
                cmd, arg, view::showLoading, view::handleOperationError);
    }

    /**
     * Updates, in place, every cached favourite whose slot matches. A null cache is skipped, and
     * the command is still sent.
     */
    private void updateFavoriteCache(int slot, int fav) {
        List<FavoriteEntity> favorites = DeviceState.getFavorites();
        if (null == favorites) {
            return;
        }
        for (FavoriteEntity item : favorites) {
            if (item.getSlot() == slot) {
                item.setValue(fav);
            }
        }
    }

    private void notifyMusicColorSet(int color, int code, String tip) {
        view.onMusicColorSet(code, tip, color);
    }

    @Override
    public void setFavoriteValue(int slot, int fav) {
        // 缓存更新
        updateFavoriteCache(slot, fav);
        Map<String, Integer> data = new HashMap<>();
        data.put("slot", slot);
        data.put("value", fav);
        sendCommand(MqCommand.MQ_CMD_FAVORITES, data);
    }

    @Override
    public void setSpeed(boolean release, int speed) {
        // 设置好值后，进行缓存
        // 然后发送命令
        if (release) {
            DeviceState.setSpeed(speed);
            sendCommand(MqCommand.MQ_CMD_SPEED, speed);
        }
    }

    @Override
    public void setMusicColor(int sysRgb) {
        // 获取亮度信息，灯带是用亮度作为音乐模式下的颜色亮度的
        int brightness = DeviceState.getBrightness();
        // Keeps hue and saturation but replaces the HSV value with the cached brightness divided
        // by 100. Brightness 50 gives value 0.5, a half-intensity colour.
        float[] hsv = new float[3];
        Color.colorToHSV(sysRgb, hsv);
        // 亮度从 0-100 映射到 0-1
        hsv[2] = brightness * 1.0F / 100.0F;
        sysRgb = Color.HSVToColor(hsv);
        // 需要按MQ_CMD_MUSIC_COLOR的格式发送，传值范围是0-0xFFFFFF
        int value = 0xFFFFFF & sysRgb;
        // The mask drops the alpha byte to fit the 0 to 0xFFFFFF range. The callback receives the
        // full adjusted colour, not the one the user picked.
        final int musicColor = sysRgb;
        ApiClient.sendCommand(context, "user/device/control",
                MqCommand.MQ_CMD_MUSIC_COLOR, value,
                view::showLoading,
                (code, tip) -> {
                    // Every result reaches onMusicColorSet with the adjusted colour.
                    notifyMusicColorSet(musicColor, code, tip);
                });
    }

    @Override
    public void setMusicSensitivity(boolean release, int sensitivity) {
        if (release) {
            DeviceState.setMusicSensitivity(sensitivity);
            sendCommand(MqCommand.MQ_CMD_MUSIC_SENSITIVITY, sensitivity);
        }
    }

    @Override
    public void setMode(int mode) {
        // The mode is cached before sending, whatever the command's result.
        DeviceState.setMode(mode);
        sendCommand(MqCommand.MQ_CMD_MODE, mode);
    }

    @Override
    public void setBrightness(boolean release, int brightness) {
        // 设置好值后，进行缓存
        // 然后发送命令
        if (release) {
            DeviceState.setBrightness(brightness, true);
            sendCommand(MqCommand.MQ_CMD_SET_BRIGHTNESS, brightness);
        }
    }
}
