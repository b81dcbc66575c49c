// Stand-in for saschpe's Android-CustomTabs helper (saschpe.android:customtabs), which no registry
// here serves: opens a URL in a browser that supports Custom Tabs, else hands it to the fallback.
// Only the members the app calls.
package saschpe.android.customtabs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import java.util.List;

public final class CustomTabsHelper {
    private static final String ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService";
    private static final String EXTRA_CUSTOM_TABS_KEEP_ALIVE = "android.support.customtabs.extra.KEEP_ALIVE";

    private CustomTabsHelper() {
    }

    public interface CustomTabFallback {
        void openUri(Context context, Uri uri);
    }

    /** Asks the browser to keep the app's process alive while the tab is shown. */
    public static void addKeepAliveExtra(Context context, Intent intent) {
        Intent keepAlive = new Intent().setClassName(context.getPackageName(), KeepAliveService.class.getCanonicalName());
        intent.putExtra(EXTRA_CUSTOM_TABS_KEEP_ALIVE, keepAlive);
    }

    public static void openCustomTab(Context context, CustomTabsIntent customTabsIntent, Uri uri, CustomTabFallback fallback) {
        String packageName = getPackageNameToUse(context, uri);
        if (packageName == null) {
            if (fallback != null) {
                fallback.openUri(context, uri);
            }
        } else {
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(context, uri);
        }
    }

    /** The first browser that handles [uri] and offers the Custom Tabs service, or null. */
    static String getPackageNameToUse(Context context, Uri uri) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> handlers = pm.queryIntentActivities(new Intent(Intent.ACTION_VIEW, uri), 0);
        for (ResolveInfo info : handlers) {
            Intent service = new Intent(ACTION_CUSTOM_TABS_CONNECTION).setPackage(info.activityInfo.packageName);
            if (pm.resolveService(service, 0) != null) {
                return info.activityInfo.packageName;
            }
        }
        return null;
    }
}
