/*
 * Byte codes for the device TCP protocol: CMD_HEADER and CMD_FOOTER mark the first and last byte
 * of a frame, and the others select a command; the name field mirrors the constant.
 */
package com.norvilio.aicontrol.model;

public enum CommandCode {
    CMD_HEADER((byte) 0x69, "CMD_HEADER"),
    CMD_FOOTER((byte) 0x96, "CMD_FOOTER"), // -106
    CMD_CHECK_DEVICE((byte) 0x01, "CMD_CHECK_DEVICE"),
    CMD_USER_ID((byte) 0x02, "CMD_USER_ID"),
    CMD_BIND_STATUS((byte) 0x18, "CMD_BIND_STATUS"),
    CMD_AP_NETWORK_CONFIG((byte) 0x22, "CMD_AP_NETWORK_CONFIG"),;

    CommandCode(byte code, String name) {
        this.code = code;
        this.name = name;
    }

    private byte code;
    private String name;

    public byte getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
