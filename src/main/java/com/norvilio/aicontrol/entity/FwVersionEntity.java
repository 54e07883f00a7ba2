/*
 * Describes a firmware version as a numeric code, a display name, update text and two
 * FwVersionDetailEntity slots; DeviceSyncEntity embeds one. Every field is an object type and
 * starts null, so each needs a null check.
 */
package com.norvilio.aicontrol.entity;

public class FwVersionEntity {
    private FwVersionDetailEntity slot1;
    private FwVersionDetailEntity slot2;
    private String updatedInfo;
    /**
     * Unboxing this Long into a long while it is null throws NullPointerException.
     */
    private Long verCode;
    private String verName;

    public FwVersionDetailEntity getSlot1() {
        return this.slot1;
    }

    public FwVersionDetailEntity getSlot2() {
        return this.slot2;
    }

    public String getUpdatedInfo() {
        return this.updatedInfo;
    }

    public Long getVerCode() {
        return this.verCode;
    }

    public String getVerName() {
        return this.verName;
    }

    public void setSlot1(FwVersionDetailEntity slot1) {
        this.slot1 = slot1;
    }

    public void setSlot2(FwVersionDetailEntity slot2) {
        this.slot2 = slot2;
    }

    public void setUpdatedInfo(String updatedInfo) {
        this.updatedInfo = updatedInfo;
    }

    public void setVerCode(Long verCode) {
        this.verCode = verCode;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }
}
