/*
 * Builds a device identifier by joining several Build properties with the Wi-Fi MAC address,
 * hashing that string to hex and upper-casing the result.
 */
package com.zalranor.bww_android;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

public class DeviceIdUtil {
  public static String getDeviceId(Context context) {
    WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    WifiInfo info = manager.getConnectionInfo();
    String address = info.getMacAddress();
    String raw = Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.PRODUCT + address;
    raw = hashString(raw).toUpperCase();
    Log.d("getDeviceId", raw);
    return raw;
  }

  public static String hashString(String deviceId) {
    long hash = 0;
    for (int i = 0; i < deviceId.length(); i++) {
      // Each step multiplies the running hash by 65599 using shifts, then adds the char, and long
      // overflow wraps silently; for example, "AB" gives 65, then 4264001, which is hex 411041.
      hash = deviceId.charAt(i) + ((hash << 6) + (hash << 16)) - hash;
    }
    return Long.toHexString(hash);
  }
}
