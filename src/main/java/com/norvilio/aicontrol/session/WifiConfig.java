package com.norvilio.aicontrol.session;

/**
 * Holds Wi-Fi network details in one shared instance. ssid and password start as empty strings and
 * networkId as 0; setters accept any value, including null.
 */
public class WifiConfig {
    private String password;

    private int networkId;

    private String ssid;

    private static volatile WifiConfig instance;

    private WifiConfig() {
        ssid = "";
        password = "";
    }

    public static WifiConfig getInstance() {
        if (instance == null) {
            synchronized (WifiConfig.class) {
                if (instance == null) {
                    instance = new WifiConfig();
                }
            }
        }
        return instance;
    }

    public String getPassword() {
        return this.password;
    }

    public int getNetworkId() {
        return this.networkId;
    }

    public String getSsid() {
        return this.ssid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
