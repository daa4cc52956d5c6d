/*
 * Static checks, from a Context, for Bluetooth LE hardware and for location being switched on.
 */
package com.oblevex.justinmobile.obscured;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

public class BluetoothState {

    /** Whether the device has Bluetooth LE. */
    public static boolean isAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // No location service is reported as location off.
        if (lm == null) {
            return false;
        }
        // From Android 9 one system switch decides; earlier, an enabled GPS or network provider
        // counts as on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return lm.isLocationEnabled();
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
