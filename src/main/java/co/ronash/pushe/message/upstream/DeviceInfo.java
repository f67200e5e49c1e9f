/*
 * Holds six device and app facts fixed at construction and flattens them into a Pack of string
 * entries, one key per fact, for the device-info upstream message.
 */
package co.ronash.pushe.message.upstream;

import co.ronash.pushe.notification.Pack;

/**
 * What the server is told about this device and app ("t10").
 */
public class DeviceInfo {
    private final String packageName;
    private final String appVersion;
    private final long appVersionCode;
    private final String osVersion;
    private final String model;
    private final String androidId;

    public DeviceInfo(String packageName, String appVersion, long appVersionCode, String osVersion,
                      String model, String androidId) {
        this.packageName = packageName;
        this.appVersion = appVersion;
        this.appVersionCode = appVersionCode;
        this.osVersion = osVersion;
        this.model = model;
        this.androidId = androidId;
    }

    public Pack toPack() {
        Pack pack = new Pack();
        pack.putString("package_name", packageName);
        pack.putString("app_version", appVersion);
        // The version code is kept as a long but sent as its decimal text, e.g. 4201 becomes
        // "4201", so every entry of the pack is a string.
        pack.putString("app_version_code", String.valueOf(appVersionCode));
        pack.putString("os_version", osVersion);
        pack.putString("model", model);
        pack.putString("android_id", androidId);
        return pack;
    }
}
