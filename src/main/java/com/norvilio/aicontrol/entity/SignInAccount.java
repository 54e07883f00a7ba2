/*
 * Stores an account string with its country or region: an id, a code, and names in three forms
 * (Zh, Py, En). The no-argument constructor leaves every reference null and id at 0, so the
 * setters must fill it in.
 */
package com.norvilio.aicontrol.entity;

public class SignInAccount {
    private String account;
    private String countryOrRegionCode;
    /**
     * This boxed Long may be null, whereas id below is a primitive long that defaults to 0.
     */
    private Long countryOrRegionId;
    private String countryOrRegionNameEn;
    private String countryOrRegionNamePy;
    private String countryOrRegionNameZh;
    private long id;

    public SignInAccount() {
    }

    /**
     * The argument order differs from the field declaration order: id, region id, code, then the
     * Zh, Py and En names, with account last. The three name strings are adjacent and share a
     * type, so swapping two of them compiles silently and stores them under the wrong form.
     */
    public SignInAccount(long id, Long countryOrRegionId, String countryOrRegionCode, String countryOrRegionNameZh, String countryOrRegionNamePy, String countryOrRegionNameEn, String account) {
        this.id = id;
        this.countryOrRegionId = countryOrRegionId;
        this.countryOrRegionCode = countryOrRegionCode;
        this.countryOrRegionNameZh = countryOrRegionNameZh;
        this.countryOrRegionNamePy = countryOrRegionNamePy;
        this.countryOrRegionNameEn = countryOrRegionNameEn;
        this.account = account;
    }

    public String getAccount() {
        return this.account;
    }

    public String getCountryOrRegionCode() {
        return this.countryOrRegionCode;
    }

    public Long getCountryOrRegionId() {
        return this.countryOrRegionId;
    }

    public String getCountryOrRegionNameEn() {
        return this.countryOrRegionNameEn;
    }

    public String getCountryOrRegionNamePy() {
        return this.countryOrRegionNamePy;
    }

    public String getCountryOrRegionNameZh() {
        return this.countryOrRegionNameZh;
    }

    public long getId() {
        return this.id;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCountryOrRegionCode(String countryOrRegionCode) {
        this.countryOrRegionCode = countryOrRegionCode;
    }

    public void setCountryOrRegionId(Long countryOrRegionId) {
        this.countryOrRegionId = countryOrRegionId;
    }

    public void setCountryOrRegionNameEn(String countryOrRegionNameEn) {
        this.countryOrRegionNameEn = countryOrRegionNameEn;
    }

    public void setCountryOrRegionNamePy(String countryOrRegionNamePy) {
        this.countryOrRegionNamePy = countryOrRegionNamePy;
    }

    public void setCountryOrRegionNameZh(String countryOrRegionNameZh) {
        this.countryOrRegionNameZh = countryOrRegionNameZh;
    }

    public void setId(long id) {
        this.id = id;
    }
}
