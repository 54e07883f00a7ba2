/*
 * Device categories keyed by the integer code a device reports, each with a display name.
 */
package com.norvilio.aicontrol.model;

public enum DeviceCategory {
    SP501E(0x01, "SP501E"),
    SP502E(0x02, "SP502E"),
    SP503E(0x03, "SP503E"),
    SP511E(0x04, "SP511E"),
    SP513E(0x05, "SP513E"),
    SP514E(0x06, "SP514E"),
    ;

    DeviceCategory(int code, String name) {
        this.code = code;
        this.name = name;
    }

    private int code;
    private String name;

    /**
     * Linear scan over all constants. For example 0x04 gives SP511E, and any code outside
     * 0x01–0x06 returns null, so callers must handle null.
     */
    public static DeviceCategory fromCode(int code) {
        for (DeviceCategory value : values()) {
            if (code == value.getCode()) {
                return value;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "DeviceCategory{" +
                "code=" + code +
                ", name='" + name + '\'' +
                '}';
    }
}
