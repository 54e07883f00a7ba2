/*
 * Holds a public key string and an int timestamp, which Gson binds to the short JSON keys "pub-k"
 * and "tsm".
 */
package com.norvilio.aicontrol.entity;

import com.google.gson.annotations.SerializedName;

public class InitPayloadEntity {
    @SerializedName(
            value = "pub-k"
    )
    private String publicKey;
    /**
     * Gson reads "tsm" into this int. A number outside the int range fails to parse instead of
     * being truncated.
     */
    @SerializedName(
            value = "tsm"
    )
    private int timestamp;

    public String getPublicKey() {
        return this.publicKey;
    }

    public int getTimestamp() {
        return this.timestamp;
    }

    public void setPublicKey(String publicKeyString) {
        this.publicKey = publicKeyString;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
}
