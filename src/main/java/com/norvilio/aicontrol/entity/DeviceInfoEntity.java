/*
 * Plain record of a device's state and identity: colour values, brightness, mode, speed, power,
 * network name and address, firmware number and name, and product and device codes, each with a
 * getter and setter. It matches DeviceEntity field for field except that it has no hashKey or
 * musicSensitivity, and it holds no logic.
 */
package com.norvilio.aicontrol.entity;

public class DeviceInfoEntity {

    /**
     * b, g, r, w and ww are stored next to the single color int, and nothing here derives one from
     * the other.
     */
    private int b;
    private int brightness;
    private int category;
    private int color;
    /**
     * deviceCode and productKey are free strings with no format check.
     */
    private String deviceCode;
    /**
     * fwVer and fwVerName are set independently, so they can disagree.
     */
    private int fwVer;
    private String fwVerName;
    private int g;
    private String ip;
    private int mode;
    private String name;
    /**
     * power is a bare int; the meaning of its values is not defined here.
     */
    private int power;

    private String productKey;
    private int r;
    private int rgbOrder;
    private int speed;
    private String ssid;
    private int w;
    private int ww;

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

    public String getIp() {
        return ip;
    }

    public int getMode() {
        return mode;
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
     * Every setter stores its value unchecked, so out-of-range values pass straight through.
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

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMode(int mode) {
        this.mode = mode;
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
