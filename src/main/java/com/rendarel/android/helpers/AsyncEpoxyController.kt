/*
 * A base for single-input Epoxy controllers that build and diff models on Epoxy's async background
 * handler.
 */
package com.rendarel.android.helpers

import com.airbnb.epoxy.EpoxyAsyncUtil
import com.airbnb.epoxy.TypedEpoxyController

abstract class AsyncEpoxyController<T> : TypedEpoxyController<T>(
    EpoxyAsyncUtil.getAsyncBackgroundHandler(),
    EpoxyAsyncUtil.getAsyncBackgroundHandler()
)
