// Part of the stand-in for saschpe's Android-CustomTabs (see CustomTabsHelper): with no Custom Tabs
// browser, the link goes to whatever app views it (the library shows its own web view there).
package saschpe.android.customtabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class WebViewFallback implements CustomTabsHelper.CustomTabFallback {
    @Override
    public void openUri(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
