/*
 * Plain mutable model of the signed-in user. It is built either field by field through the
 * setters, as SignInPresenterImpl does after decrypting the reply, or all at once through the
 * six-argument constructor. No field is checked, and email and mobile may be null.
 */
package com.norvilio.aicontrol.entity;

/**
 * The signed-in user, stored in table USER by UserDao. The constructor takes the columns in
 * UserDao's order. id is a primitive long, so only countryId among the numbers can be null.
 */
public class User {
    private String countryCode;
    private Long countryId;
    private String email;
    private long id;
    private String mobile;
    private String name;

    /**
     * Leaves id at 0 and every object field null until the setters run.
     */
    public User() {
    }

    /**
     * The argument order differs from the field order, so swapping two of the String arguments
     * still compiles.
     */
    public User(long id, String name, Long countryId, String countryCode, String email, String mobile) {
        this.id = id;
        this.name = name;
        this.countryId = countryId;
        this.countryCode = countryCode;
        this.email = email;
        this.mobile = mobile;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public Long getCountryId() {
        return this.countryId;
    }

    public String getEmail() {
        return this.email;
    }

    public long getId() {
        return this.id;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getName() {
        return this.name;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryId(Long countryId) {
        this.countryId = countryId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }
}
