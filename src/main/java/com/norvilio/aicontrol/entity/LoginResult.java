/*
 * Pairs an error message string with a User object. Both start null and are set independently, so
 * callers must test each one.
 */
package com.norvilio.aicontrol.entity;

public class LoginResult {
    private String errorInfo;
    private User user;

    public String getErrorInfo() {
        return this.errorInfo;
    }

    public User getUser() {
        return this.user;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
