package app.util;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

public final class GlideHelper {

    public static Glide glideFor(Context context) {
        return Glide.c(context);
    }

    public static GlideRequestManager managerForContext(Context context) {
        return (GlideRequestManager) Glide.t(context);
    }

    public static GlideRequestManager managerForView(View view) {
        return (GlideRequestManager) Glide.u(view);
    }

    public static GlideRequestManager managerForFragment(e.p.d.e_2 fragment) {
        return (GlideRequestManager) Glide.v(fragment);
    }
}
