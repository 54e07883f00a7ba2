/*
 * Wraps one value of any type with a millisecond timestamp that is set whenever a value is given,
 * written or read.
 */
package com.norvilio.aicontrol.entity;

public class AdapterDataWrap<T> {

    private T data;

    private long timestamp;

    /**
     * Leaves data null and the timestamp at 0 until a setter runs.
     */
    public AdapterDataWrap() {
    }

    public AdapterDataWrap(T data) {
        this.data = data;
        this.timestamp = System.currentTimeMillis();
    }

    public T getData() {
        // A read also resets the timestamp, so it tracks the last access and not only the last
        // write.
        timestamp = System.currentTimeMillis();
        return data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setData(T data) {
        this.timestamp = System.currentTimeMillis();
        this.data = data;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
