/*
 * An empty Glide app module; @Keep stops shrinking from removing it.
 */
package com.rendarel.android.helpers;

import androidx.annotation.Keep;

import com.bumptech.glide.module.AppGlideModule;

@Keep
public class HbGlideModule extends AppGlideModule {
}
