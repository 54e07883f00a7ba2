/*
 * Read-only profile answer filled by JSON parsing; unlike SignInResponseEntity, it carries the
 * user id as a plain long and nothing needs decrypting.
 */
package com.norvilio.aicontrol.entity;

/**
 * The user part of the user/info answer, in plain text (not encrypted).
 */
public class UserProfileInfoEntity {
    private String countryCode;
    /**
     * Boxed, so an absent country stays null.
     */
    private Long countryId;
    private String email;
    private String mobile;
    private String name;
    /**
     * Primitive, so a missing id reads as 0 rather than null.
     */
    private long userId;

    public String getCountryCode() {
        return this.countryCode;
    }

    public Long getCountryId() {
        return this.countryId;
    }

    public String getEmail() {
        return this.email;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getName() {
        return this.name;
    }

    public long getUserId() {
        return this.userId;
    }
}
