/*
 * Eager singleton whose getters pass through GeoInfo values: getDeviceName returns the country id,
 * getOsVersion the region id and getDeviceId the city id.
 */
package com.branonia.platform.util;

import app.geo.GeoInfo;

public class DeviceInfoProvider {

    private DeviceInfoProvider() {
    }

    private static DeviceInfoProvider instance = new DeviceInfoProvider();

    public static DeviceInfoProvider getInstance() {
        return instance;
    }

    public String getDeviceName() {
        return GeoInfo.getCountryId();
    }

    public String getOsVersion() {
        return GeoInfo.getRegionId();
    }

    public String getDeviceId() {
        return GeoInfo.getCityId();
    }
}
