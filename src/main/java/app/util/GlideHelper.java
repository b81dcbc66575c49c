/*
 * Static shortcuts into Glide: glideFor returns the process-wide Glide instance, and the other
 * three return a RequestManager whose requests follow the lifecycle of the given Context, View or
 * FragmentActivity.
 */
package app.util;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import androidx.fragment.app.FragmentActivity;

public final class GlideHelper {

    public static Glide glideFor(Context context) {
        return Glide.get(context);
    }

    public static RequestManager managerForContext(Context context) {
        return Glide.with(context);
    }

    public static RequestManager managerForView(View view) {
        return Glide.with(view);
    }

    public static RequestManager managerForFragment(FragmentActivity fragment) {
        return Glide.with(fragment);
    }
}
