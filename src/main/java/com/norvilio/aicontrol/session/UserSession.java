/*
 * Process-wide holder of the signed-in user's fields and the latest app version info, reached
 * through static methods on one lazily created instance. setUser and copyUser fill the same User
 * object in place, clearUser blanks it with id -1, and the app version getters return real values
 * only while hasAppUpdate is true.
 */
package com.norvilio.aicontrol.session;

import com.norvilio.aicontrol.entity.AppVersionEntity;
import com.norvilio.aicontrol.entity.User;

public class UserSession {

    /**
     * Null until setAppVersion; each app version getter checks hasAppUpdate before reading it.
     */
    private AppVersionEntity appVersion;
    private User user;
    private static volatile UserSession instance;

    private UserSession() {
        user = new User();
    }

    private static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    /**
     * Overwrites all six fields of the one User object; countryId may be null.
     */
    public static void setUser(long id, String name, String email, Long countryId, String countryCode, String mobile) {
        UserSession.getInstance().user.setId(id);
        UserSession.getInstance().user.setName(name);
        UserSession.getInstance().user.setEmail(email);
        UserSession.getInstance().user.setCountryId(countryId);
        UserSession.getInstance().user.setCountryCode(countryCode);
        UserSession.getInstance().user.setMobile(mobile);
    }

    public static void setName(String name) {
        UserSession.getInstance().user.setName(name);
    }

    public static long getId() {
        return UserSession.getInstance().user.getId();
    }

    public static String getName() {
        return UserSession.getInstance().user.getName();
    }

    public static String getEmail() {
        return UserSession.getInstance().user.getEmail();
    }

    public static String getCountryCode() {
        return UserSession.getInstance().user.getCountryCode();
    }

    public static String getMobile() {
        return UserSession.getInstance().user.getMobile();
    }

    /**
     * Copies field by field instead of keeping the argument, so later changes to the passed user
     * do not reach the session; a null argument throws NullPointerException.
     */
    public static void copyUser(User user) {
        UserSession.getInstance().user.setId(user.getId());
        UserSession.getInstance().user.setCountryId(user.getCountryId());
        UserSession.getInstance().user.setCountryCode(user.getCountryCode());
        UserSession.getInstance().user.setEmail(user.getEmail());
        UserSession.getInstance().user.setMobile(user.getMobile());
        UserSession.getInstance().user.setName(user.getName());
    }

    /**
     * Resets the existing User instead of replacing it; getId returns -1 afterwards and the other
     * getters return null.
     */
    public static void clearUser() {
        UserSession instance = UserSession.getInstance();
        instance.user.setId(-1L);
        instance.user.setName(null);
        instance.user.setCountryId(null);
        instance.user.setCountryCode(null);
        instance.user.setEmail(null);
        instance.user.setMobile(null);
    }

    public static void setAppVersion(AppVersionEntity appVersion) {
        UserSession.getInstance().appVersion = appVersion;
    }

    // only version codes above 15 count as an update
    public static boolean hasAppUpdate() {
        return UserSession.getInstance().appVersion != null && UserSession.getInstance().appVersion.getVerCode() > 15L;
    }

    /**
     * Returns 0 whenever there is no update, including when appVersion is null; verCode 15 gives 0
     * and verCode 16 gives 16.
     */
    public static long getAppVerCode() {
        return UserSession.hasAppUpdate() ? UserSession.getInstance().appVersion.getVerCode().longValue() : 0L;
    }

    /**
     * Returns an empty string, not null, when hasAppUpdate is false; getAppUrl and
     * getAppUpdatedInfo follow the same rule.
     */
    public static String getAppVerName() {
        return UserSession.hasAppUpdate() ? UserSession.getInstance().appVersion.getVerName() : "";
    }

    public static String getAppUrl() {
        return UserSession.hasAppUpdate() ? UserSession.getInstance().appVersion.getUrl() : "";
    }

    public static String getAppUpdatedInfo() {
        return UserSession.hasAppUpdate() ? UserSession.getInstance().appVersion.getUpdatedInfo() : "";
    }
}
