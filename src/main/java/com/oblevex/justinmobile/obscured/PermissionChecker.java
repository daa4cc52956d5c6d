package com.oblevex.justinmobile.obscured;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

/**
 * Provides runtime verification of BLE.
 */
public class PermissionChecker {

    /**
     * Check if the Bluetooth permissions are granted
     *
     * @param context the context
     * @return a {@linkplain JustinException} if a permission is missing / null if good.
     */
    public static JustinException checkBluetoothPermissions(Context context) {
        // From API 31, Bluetooth access needs the runtime permissions BLUETOOTH_SCAN and
        // BLUETOOTH_CONNECT. SCAN is checked first, so 506 wins over 507.
        if (Build.VERSION.SDK_INT >= 31) {
            if (context.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH_SCAN)
                    != PackageManager.PERMISSION_GRANTED) {
                return new JustinException(506);
            }
            if (context.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED) {
                return new JustinException(507);
            }
        } else {
            // Below API 31 both install-time permissions are needed; either one missing gives 404.
            int btPermissionState = context.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH);
            int adminPermissionState = context.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH_ADMIN);

            if (btPermissionState != PackageManager.PERMISSION_GRANTED
                    || adminPermissionState != PackageManager.PERMISSION_GRANTED) {
                return new JustinException(404);
            }
        }
        return null;
    }

    /**
     * Check if the location permission is granted when legacy Bluetooth rules apply
     *
     * @param context the context
     * @return a {@linkplain JustinException} if not granted / null if good.
     */
    private static JustinException checkLocationPermission(Context context) {
        // Location is only required under the legacy Bluetooth rules.
        if (!isLegacyBluetooth(context)) {
            return null;
        }

        String locationPerm = Manifest.permission.ACCESS_COARSE_LOCATION;
        // From Q, BLE scanning needs fine location; earlier versions accept coarse. Each case has
        // its own error code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            locationPerm = Manifest.permission.ACCESS_FINE_LOCATION;
        }

        int locationPermissionState = context.checkCallingOrSelfPermission(locationPerm);

        if (locationPermissionState != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return new JustinException(504);
            }
            return new JustinException(501);
        }

        return null;
    }

    /**
     * Check if Bluetooth and Location are supported and granted
     *
     * @param context the context
     * @return The first encountered {@linkplain JustinException} or null if everything is good.
     */
    public static JustinException checkAll(Context context) {
        // When unsupported, nothing is checked and null is returned. Location is checked first, so
        // its error hides any Bluetooth permission error.
        if (isSupported(context)) {
            // check for location
            JustinException i = checkLocationPermission(context);
            if (i != null) {
                return i;
            }

            // check for bluetooth
            JustinException o = checkBluetoothPermissions(context);
            return o;
        }
        return null;
    }

    public static boolean isLegacyBluetooth(Context context) {
        // Uses the same API 31 boundary as checkBluetoothPermissions.
        return isSupported(context) && Build.VERSION.SDK_INT < Build.VERSION_CODES.S;
    }

    public static boolean isSupported(Context context) {
        return BluetoothState.isAvailable(context) && TextStyles.isEnabled();
    }
}
