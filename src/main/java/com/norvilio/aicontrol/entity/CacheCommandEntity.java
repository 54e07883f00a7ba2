/*
 * Bundles a target device id, a command, that command's payload already encoded to a string, and a
 * callback for a boolean outcome. The constructor runs the encoding once through
 * CommandPayloadEncoder, so readers always get the string form, while setPayload replaces it with
 * no encoding.
 */
package com.norvilio.aicontrol.entity;

import com.norvilio.aicontrol.model.MqCommand;
import com.norvilio.aicontrol.util.CommandPayloadEncoder;

/**
 * 缓存命令实体
 */
public class CacheCommandEntity {
    private String deviceId;
    private MqCommand command;
    private String payload;
    private OnResultListener listener;

    public CacheCommandEntity(String deviceId, MqCommand command, Object payload, OnResultListener listener) {
        this.deviceId = deviceId;
        this.command = command;
        this.listener = listener;

        // The encoder receives both the command and the raw payload object, and its string result
        // is the only form of the payload kept.
        this.payload = CommandPayloadEncoder.encode(command, payload);
    }

    public MqCommand getCommand() {
        return command;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public OnResultListener getOnResultListener() {
        return listener;
    }

    public String getPayload() {
        return payload;
    }

    public void setCommand(MqCommand command) {
        this.command = command;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    /**
     * Receives only a success flag, unlike the listener in CommandEntity, which also gets bytes
     * back.
     */
    public interface OnResultListener {
        void onResult(boolean result);
    }
}
