/*
 * Tracks a device's current firmware version, a progress number, a state number, and the device
 * hash key and user id they belong to. Every field is boxed, so any of them may be null, and
 * unboxing a null into int or long throws NullPointerException.
 */
package com.norvilio.aicontrol.entity;

public class OtaInfoEntity {
    private Integer curFwVer;
    private String devHashKey;
    /**
     * No range is enforced on progress here; any Integer or null is stored.
     */
    private Integer progress;
    private Integer state;
    private Long userId;

    public Integer getCurFwVer() {
        return this.curFwVer;
    }

    public String getDevHashKey() {
        return this.devHashKey;
    }

    public Integer getProgress() {
        return this.progress;
    }

    public Integer getState() {
        return this.state;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setCurFwVer(Integer curFwVer) {
        this.curFwVer = curFwVer;
    }

    public void setDevHashKey(String devHashKey) {
        this.devHashKey = devHashKey;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
