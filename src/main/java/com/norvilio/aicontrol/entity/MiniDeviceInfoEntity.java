/*
 * Holds twelve int fields, each with a getter and a setter that read or write it directly;
 * DeviceStatusEntity keeps one of these. All start at 0, so a getter returning 0 does not show
 * whether the value was ever set.
 */
package com.norvilio.aicontrol.entity;

public class MiniDeviceInfoEntity {
    /**
     * These are plain fields only. None is derived from another, so changing one leaves the rest
     * as they were.
     */
    private int b;
    private int bn;
    private int c;
    private int g;
    private int m;
    private int ms;
    private int p;
    private int r;
    private int rgb;
    private int s;
    private int w;
    private int ww;

    public int getB() {
        return b;
    }

    public int getBn() {
        return bn;
    }

    public int getC() {
        return c;
    }

    public int getG() {
        return g;
    }

    public int getM() {
        return m;
    }

    public int getMs() {
        return ms;
    }

    public int getP() {
        return p;
    }

    public int getR() {
        return r;
    }

    public int getRgb() {
        return rgb;
    }

    public int getS() {
        return s;
    }

    public int getW() {
        return w;
    }

    public int getWw() {
        return ww;
    }

    /**
     * The setters store any int, negatives included. No range checks and no cross-field
     * consistency checks happen here.
     */
    public void setB(int b) {
        this.b = b;
    }

    public void setBn(int bn) {
        this.bn = bn;
    }

    public void setC(int c) {
        this.c = c;
    }

    public void setG(int g) {
        this.g = g;
    }

    public void setM(int m) {
        this.m = m;
    }

    public void setMs(int ms) {
        this.ms = ms;
    }

    public void setP(int p) {
        this.p = p;
    }

    public void setR(int r) {
        this.r = r;
    }

    public void setRgb(int rgb) {
        this.rgb = rgb;
    }

    public void setS(int s) {
        this.s = s;
    }

    public void setW(int w) {
        this.w = w;
    }

    public void setWw(int ww) {
        this.ww = ww;
    }
}
