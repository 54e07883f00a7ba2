/*
 * Device record whose fields bind to JSON through Gson annotations; UserInfoEntity carries a page
 * of these. It holds identity strings (deviceCode, hashKey, productKey), network details, firmware
 * version, and category, connectivity and state numbers. The accessors get and set the fields
 * directly, with no checks. Three fields use JSON keys that differ from their Java names, so
 * renaming those fields does not change the wire format.
 */
package com.norvilio.aicontrol.entity;

import com.google.gson.annotations.SerializedName;

public class DeviceProfileEntity {
    private int category;
    private int connectivity;
    private String deviceCode;
    private int fwVersion;
    private String fwVersionName;
    private String hashKey;
    /**
     * This is a boxed Long, so an id missing from the JSON stays null, while the int fields fall
     * back to 0.
     */
    private Long id;
    /**
     * Gson reads and writes this field under the JSON key "ip". A key named "lanIp" would be
     * ignored.
     */
    @SerializedName(
            value = "ip"
    )
    private String lanIp;
    private String name;
    /**
     * Bound to the JSON key "ssid", not "netSsid".
     */
    @SerializedName(
            value = "ssid"
    )
    private String netSsid;
    private String productKey;
    private int state;
    /**
     * Bound to the JSON key "power", which matches the setter's parameter name.
     */
    @SerializedName(
            value = "power"
    )
    private int switchState;
    /**
     * A long, so values beyond the int range fit. If the key is absent, it reads as 0.
     */
    private long timestamp;

    public int getCategory() {
        return this.category;
    }

    public int getConnectivity() {
        return this.connectivity;
    }

    public String getDeviceCode() {
        return this.deviceCode;
    }

    public int getFwVersion() {
        return this.fwVersion;
    }

    public String getFwVersionName() {
        return this.fwVersionName;
    }

    public String getHashKey() {
        return this.hashKey;
    }

    public Long getId() {
        return this.id;
    }

    public String getLanIp() {
        return this.lanIp;
    }

    public String getName() {
        return this.name;
    }

    public String getNetSsid() {
        return this.netSsid;
    }

    public String getProductKey() {
        return this.productKey;
    }

    public int getState() {
        return this.state;
    }

    public int getSwitchState() {
        return this.switchState;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setConnectivity(int connectivity) {
        this.connectivity = connectivity;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setFwVersion(int fwVersion) {
        this.fwVersion = fwVersion;
    }

    public void setFwVersionName(String fwVersionName) {
        this.fwVersionName = fwVersionName;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLanIp(String lanIp) {
        this.lanIp = lanIp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetSsid(String netSsid) {
        this.netSsid = netSsid;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSwitchState(int power) {
        this.switchState = power;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
