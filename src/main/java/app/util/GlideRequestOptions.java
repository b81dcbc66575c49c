package app.util;

import android.graphics.Bitmap;

import g.d.a.o.a;

public final class GlideRequestOptions extends g.d.a.o.h_2 implements Cloneable {
    @Override
    public GlideRequestOptions V() {
        return (GlideRequestOptions) super.V();
    }

    @Override
    public GlideRequestOptions W() {
        return (GlideRequestOptions) super.W();
    }

    @Override
    public GlideRequestOptions X() {
        return (GlideRequestOptions) super.X();
    }

    @Override
    public GlideRequestOptions Y() {
        return (GlideRequestOptions) super.Y();
    }

    @Override
    public GlideRequestOptions b0(int width, int height) {
        return (GlideRequestOptions) super.b0(width, height);
    }

    @Override
    public GlideRequestOptions c0(int resourceId) {
        return (GlideRequestOptions) super.c0(resourceId);
    }

    @Override
    public GlideRequestOptions d0(g.d.a.d_2 priority) {
        return (GlideRequestOptions) super.d0(priority);
    }

    @Override
    public <Y> GlideRequestOptions h0(g.d.a.k.h_2<Y> option, Y value) {
        return (GlideRequestOptions) super.h0(option, value);
    }

    @Override
    public GlideRequestOptions i0(g.d.a.k.g_2 key) {
        return (GlideRequestOptions) super.i0(key);
    }

    @Override
    public GlideRequestOptions j0(float sizeMultiplier) {
        return (GlideRequestOptions) super.j0(sizeMultiplier);
    }

    @Override
    public GlideRequestOptions k0(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.k0(skipMemoryCache);
    }

    @Override
    public GlideRequestOptions l0(g.d.a.k.m_2<Bitmap> transformation) {
        return (GlideRequestOptions) super.l0(transformation);
    }

    @Override
    public GlideRequestOptions p0(boolean isTransformationRequired) {
        return (GlideRequestOptions) super.p0(isTransformationRequired);
    }

    @Override
    public GlideRequestOptions a(a<?> other) {
        return (GlideRequestOptions) super.a(other);
    }

    @Override
    public GlideRequestOptions d() {
        return (GlideRequestOptions) super.d();
    }

    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions h(Class<?> decodeClass) {
        return (GlideRequestOptions) super.h(decodeClass);
    }

    @Override
    public GlideRequestOptions i(g.d.a.k.o.j_2 diskCacheStrategy) {
        return (GlideRequestOptions) super.i(diskCacheStrategy);
    }

    @Override
    public GlideRequestOptions k(g.d.a.k.q.d.l_2 downsampleStrategy) {
        return (GlideRequestOptions) super.k(downsampleStrategy);
    }
}
