// Part of the stand-in for saschpe's Android-CustomTabs (see CustomTabsHelper): the empty service a
// browser binds to keep the app alive while a Custom Tab is shown.
package saschpe.android.customtabs;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class KeepAliveService extends Service {
    private static final Binder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
