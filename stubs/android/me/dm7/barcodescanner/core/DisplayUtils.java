// Stand-in for me.dm7.barcodescanner.core.DisplayUtils (dm7 barcodescanner core 1.9.13 is not served
// by the reachable registries): only the member ZXingScannerView calls.
package me.dm7.barcodescanner.core;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2). */
    public static int getScreenOrientation(Context context) {
        Configuration config = context.getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT
                || config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return config.orientation;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels < metrics.heightPixels
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
    }
}
