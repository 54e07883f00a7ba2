/*
 * Read-only holder for release details parsed from a server answer: the release notes, the
 * download url, the numeric version code and the display name. It has no setters, so the values
 * come only from parsing.
 */
package com.norvilio.aicontrol.entity;

/**
 * Latest app release. An update exists when verCode is above the running version code (15).
 */
public class AppVersionEntity {
    private String updatedInfo;
    private String url;
    /**
     * Boxed: a missing code is null, and unboxing it throws NullPointerException.
     */
    private Long verCode;
    private String verName;

    public String getUpdatedInfo() {
        return this.updatedInfo;
    }

    public String getUrl() {
        return this.url;
    }

    public Long getVerCode() {
        return this.verCode;
    }

    public String getVerName() {
        return this.verName;
    }
}
