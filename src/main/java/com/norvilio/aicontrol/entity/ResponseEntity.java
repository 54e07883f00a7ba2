/*
 * Generic envelope parsed from each answer, with the payload type chosen per call. setCode() and
 * setDesc() let callers build replies themselves, as SignInPresenterImpl does with code 400;
 * payload has no setter, so such replies always carry a null payload.
 */
package com.norvilio.aicontrol.entity;

/**
 * Body of every cloud API answer: {"code", "desc", "payload"}. code 200 means success; desc is the
 * server's message, and payload is absent or null on failure.
 */
public class ResponseEntity<T> {
    private int code;
    private String desc;
    private T payload;

    public int getCode() {
        return this.code;
    }

    public String getDesc() {
        return this.desc;
    }

    public T getPayload() {
        return this.payload;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
