package com.bytedance.applog;

/**
 * Stand-in for the AppLog SDK's start settings (the SDK is not served by any registry): it keeps
 * nothing.
 */
public class InitConfig {
    public InitConfig(String appId, String channel) {
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setAutoTrackEnabled(boolean enabled) {
    }

    public void setLogEnable(boolean enabled) {
    }
}
