// Stand-in for StfalconImageViewer's ImageLoader (com.github.stfalcon-studio:StfalconImageViewer):
// the library is published on JitPack only, which is not served here. Only the member the app
// implements.
package com.stfalcon.imageviewer.loader;

import android.widget.ImageView;

public interface ImageLoader<T> {
    void loadImage(ImageView imageView, T image);
}
