/*
 * Answers whether READ_PHONE_STATE is granted, through PermissionUtils, and reads the device's
 * ANDROID_ID from secure settings; nothing here asks for the permission.
 */
package co.ronash.pushe.device;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;

import co.ronash.pushe.notification.PermissionUtils;

/**
 * The phone-state permission and the device's android id.
 */
public class PhoneStatePermission {
    private final Context context;

    public PhoneStatePermission(Context context) {
        this.context = context;
    }

    public boolean isPermissionGranted() {
        return PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Reading ANDROID_ID needs no permission.
     */
    public String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
