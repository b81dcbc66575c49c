package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;

import g.d.a.k.b;
import g.d.a.o.a;

public class GlideRequestBuilder<TranscodeType> extends g.d.a.f_2<TranscodeType> implements Cloneable {

    public GlideRequestBuilder(Glide glide,
                               g.d.a.g_2 requestManager,
                               Class<TranscodeType> transcodeClass,
                               Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> q0(g.d.a.o.g_2<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.q0(requestListener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(a<?> requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> f() {
        return (GlideRequestBuilder<TranscodeType>) super.f();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> h(Class<?> decodeClass) {
        return (GlideRequestBuilder<TranscodeType>) super.h(decodeClass);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> i(g.d.a.k.o.j_2 diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.i(diskCacheStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> k(g.d.a.k.q.d.l_2 downsampleStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.k(downsampleStrategy);
    }

    public GlideRequestBuilder<TranscodeType> withFormat(b format) {
        return (GlideRequestBuilder<TranscodeType>) super.l(format);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> D0(Uri uri) {
        return (GlideRequestBuilder<TranscodeType>) super.D0(uri);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> E0(Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.E0(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> F0(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.F0(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> G0(String string) {
        return (GlideRequestBuilder<TranscodeType>) super.G0(string);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> W() {
        return (GlideRequestBuilder<TranscodeType>) super.W();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> X() {
        return (GlideRequestBuilder<TranscodeType>) super.X();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> Y() {
        return (GlideRequestBuilder<TranscodeType>) super.Y();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> b0(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.b0(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> c0(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.c0(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> d0(g.d.a.d_2 priority) {
        return (GlideRequestBuilder<TranscodeType>) super.d0(priority);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> h0(g.d.a.k.h_2<Y> option, Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.h0(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> i0(g.d.a.k.g_2 key) {
        return (GlideRequestBuilder<TranscodeType>) super.i0(key);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> j0(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.j0(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> k0(boolean skipMemoryCache) {
        return (GlideRequestBuilder<TranscodeType>) super.k0(skipMemoryCache);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> l0(g.d.a.k.m_2<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.l0(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> p0(boolean isTransformationRequired) {
        return (GlideRequestBuilder<TranscodeType>) super.p0(isTransformationRequired);
    }
}
