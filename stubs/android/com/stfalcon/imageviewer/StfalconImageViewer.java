// Stand-in for StfalconImageViewer (com.github.stfalcon-studio:StfalconImageViewer): the library is
// published on JitPack only, which is not served here. Only the members the app calls: a Builder
// over the images and their loader, and show(), which opens a full-screen dialog showing the first
// image (a tap closes it). No swiping or zooming.
package com.stfalcon.imageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.stfalcon.imageviewer.loader.ImageLoader;

public class StfalconImageViewer<T> {

    private final Dialog dialog;

    private StfalconImageViewer(Builder<T> builder) {
        dialog = new Dialog(builder.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(builder.context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        if (builder.images.length > 0) {
            builder.imageLoader.loadImage(imageView, builder.images[0]);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder<T> {
        private final Context context;
        private final T[] images;
        private final ImageLoader<T> imageLoader;

        public Builder(Context context, T[] images, ImageLoader<T> imageLoader) {
            this.context = context;
            this.images = images;
            this.imageLoader = imageLoader;
        }

        public StfalconImageViewer<T> build() {
            return new StfalconImageViewer<>(this);
        }

        public StfalconImageViewer<T> show() {
            StfalconImageViewer<T> viewer = build();
            viewer.dialog.show();
            return viewer;
        }
    }
}
