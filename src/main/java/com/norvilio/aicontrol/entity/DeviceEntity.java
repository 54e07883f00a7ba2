/*
 * Flat state record for one device: colour values, brightness, mode, speed, power, network and
 * firmware details, and identifiers, each with a getter and setter. It holds no logic or
 * validation, so any range of values depends on whoever fills it.
 */
package com.norvilio.aicontrol.entity;

public class DeviceEntity {

    /**
     * The fields b, g, r, w and ww are separate ints next to the single color field, and nothing
     * here keeps them consistent with each other.
     */
    private int b;
    private int g;
    private int r;
    private int w;
    private int ww;

    private int brightness;
    /**
     * category, mode and speed are bare ints whose values are not defined in this class.
     */
    private int category;
    private int color;
    private String deviceCode;
    private int fwVer;
    /**
     * fwVer is numeric and fwVerName is a separate string; they are set independently and can
     * disagree.
     */
    private String fwVerName;
    /**
     * hashKey and musicSensitivity exist here but not in DeviceInfoEntity; every other field
     * matches that class by name and type.
     */
    private String hashKey;
    /**
     * ip and ssid are plain strings with no format check.
     */
    private String ip;
    private String ssid;
    private int mode;
    private String name;
    // 电源
    private int power;

    private String productKey;

    /**
     * rgbOrder is a bare int whose values are not interpreted here.
     */
    private int rgbOrder;
    private int speed;
    // 音乐感应灵敏度
    private int musicSensitivity;

    public int getB() {
        return b;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getCategory() {
        return category;
    }

    public int getColor() {
        return color;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public int getFwVer() {
        return fwVer;
    }

    public String getFwVerName() {
        return fwVerName;
    }

    public int getG() {
        return g;
    }

    public String getHashKey() {
        return hashKey;
    }

    public String getIp() {
        return ip;
    }

    public int getMode() {
        return mode;
    }

    public int getMusicSensitivity() {
        return musicSensitivity;
    }

    public String getName() {
        return name;
    }

    public int getPower() {
        return power;
    }

    public String getProductKey() {
        return productKey;
    }

    public int getR() {
        return r;
    }

    public int getRgbOrder() {
        return rgbOrder;
    }

    public int getSpeed() {
        return speed;
    }

    public String getSsid() {
        return ssid;
    }

    public int getW() {
        return w;
    }

    public int getWw() {
        return ww;
    }

    /**
     * Like every setter in this class, stores the value with no range check.
     */
    public void setB(int b) {
        this.b = b;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setFwVer(int fwVer) {
        this.fwVer = fwVer;
    }

    public void setFwVerName(String fwVerName) {
        this.fwVerName = fwVerName;
    }

    public void setG(int g) {
        this.g = g;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMusicSensitivity(int musicSensitivity) {
        this.musicSensitivity = musicSensitivity;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setR(int r) {
        this.r = r;
    }

    public void setRgbOrder(int rgbOrder) {
        this.rgbOrder = rgbOrder;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setW(int w) {
        this.w = w;
    }

    public void setWw(int ww) {
        this.ww = ww;
    }
}
