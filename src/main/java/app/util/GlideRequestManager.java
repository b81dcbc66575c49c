package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;

import java.io.File;

public class GlideRequestManager extends g.d.a.g_2 {
    public GlideRequestManager(Glide glide,
                               g.d.a.l.h_2 lifecycle,
                               g.d.a.l.l_2 requestTracker,
                               Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @Override
    public void C(g.d.a.o.h_2 requestOptions) {
        if (requestOptions instanceof GlideRequestOptions) {
            super.C(requestOptions);
        } else {
            super.C(new GlideRequestOptions().a(requestOptions));
        }
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> g(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<ResourceType>(d, this, resourceClass, e);
    }

    @Override
    public GlideRequestBuilder<Bitmap> i() {
        return (GlideRequestBuilder<Bitmap>) super.i();
    }

    @Override
    public GlideRequestBuilder<Drawable> n() {
        return (GlideRequestBuilder<Drawable>) super.n();
    }

    @Override
    public GlideRequestBuilder<File> o() {
        return (GlideRequestBuilder<File>) super.o();
    }

    public GlideRequestBuilder<File> fileBuilder() {
        return (GlideRequestBuilder<File>) super.r();
    }

    @Override
    public GlideRequestBuilder<Drawable> v(Uri uri) {
        return (GlideRequestBuilder<Drawable>) super.v(uri);
    }

    public GlideRequestBuilder<Drawable> loadResource(Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) super.w(resourceId);
    }

    @Override
    public GlideRequestBuilder<Drawable> x(String string) {
        return (GlideRequestBuilder<Drawable>) super.x(string);
    }
}
