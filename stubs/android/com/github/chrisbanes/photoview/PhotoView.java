// Stand-in for chrisbanes' PhotoView (published only on JitPack, which the build cannot reach):
// the gallery only sets an image on it, so it is a plain ImageView that fits the picture.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) { this(context, null); }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
