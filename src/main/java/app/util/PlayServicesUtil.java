package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A helper class handling Google Cloud Messaging checks and computations.
 */
public class PlayServicesUtil {

    // Rough bounding box of the contiguous United States.
    public static final LatLngBounds usBounds = new LatLngBounds(
            new LatLng(24.7433195, -124.7844079),
            new LatLng(49.3457868, -66.9513812));

    /**
     * Check the Google Play Services apk
     */

    public static boolean checkPlayServices(Context context, boolean promptError) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                if (promptError) {
                    Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, ((Activity) context),
                            9000);
                    dialog.show();
                }
            } else {
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Returns the app's version code.
     */
    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Retrieves aGoogle Cloud Messaging registration id or an empty string if there isn't a
     * previously existing one.
     */
    public static String getRegistrationId(Context context) {
        String registrationId = SessionPrefs.getGcmDeviceId();
        if (TextUtils.isEmpty(registrationId)) {
            return "";
        }
        // Verify that the registered app version is not outdated.
        int registeredAppVersion = SessionPrefs.getAppVersion();
        if (registeredAppVersion != PlayServicesUtil.getAppVersionCode(context)) {
            return "";
        }

        return registrationId;
    }

    /**
     * Saves a Google Cloud Messaging registration id on app version.
     *
     * @param regId The Google Cloud Messaging registration id.
     */
    public static void storeRegistrationId(Context context, String regId) {
        int appVersion = PlayServicesUtil.getAppVersionCode(context);
        String message = "Saving regId on app version " + appVersion;
        SessionPrefs.setGcmDeviceId(regId);
        SessionPrefs.setAppVersion(appVersion);
    }

}
