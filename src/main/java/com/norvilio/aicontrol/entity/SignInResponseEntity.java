/*
 * Read-only and filled by JSON parsing. SignInPresenterImpl reads it only for code 200: it
 * decrypts the four encrypted fields with the attempt's private key and copies the rest into User
 * as they arrive.
 */
package com.norvilio.aicontrol.entity;

/**
 * Payload of sign-in and sign-up. token, userId, email and mobile arrive RSA-encrypted with the
 * client's public key; the other fields are plain.
 */
public class SignInResponseEntity {
    private String countryCode;
    /**
     * Boxed, so an absent country stays null.
     */
    private Long countryId;
    private String email;
    private String mobile;
    /**
     * Stored as "sp_sid" in sp_data, next to the decrypted token.
     */
    private String sessionId;
    private String token;
    private String userId;
    private String userName;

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

    public String getSessionId() {
        return this.sessionId;
    }

    public String getToken() {
        return this.token;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }
}
