package co.ronash.pushe.message.upstream;

import android.content.Context;
import android.os.Build;

import co.ronash.pushe.device.AppInfoProvider;
import co.ronash.pushe.device.PhoneStatePermission;

/**
 * Collects the device info from the app's package, the android id and Build.
 */
public class DeviceInfoProvider {

    public DeviceInfo collect(Context context, PhoneStatePermission phoneState, AppInfoProvider appInfo) {
        return new DeviceInfo(appInfo.getPackageName(), appInfo.getVersionName(), appInfo.getVersionCode(),
                Build.VERSION.RELEASE, Build.MODEL, phoneState.getAndroidId());
    }
}
