/*
 * Carries a string-keyed map named data together with a long ts and an int version.
 */
package com.norvilio.aicontrol.entity;

import java.util.Map;

public class RequestEntity {
    private Map<String, Object> data;
    private long ts;
    private int version;

    public Map<String, Object> getData() {
        return this.data;
    }

    public long getTs() {
        return this.ts;
    }

    public int getVersion() {
        return this.version;
    }

    /**
     * Stores the caller's map itself, not a copy, so later changes to that map show up here.
     */
    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
