/*
 * A base for two-input Epoxy controllers that build and diff models on Epoxy's async background
 * handler.
 */
package com.rendarel.android.helpers

import com.airbnb.epoxy.EpoxyAsyncUtil
import com.airbnb.epoxy.Typed2EpoxyController

abstract class AsyncEpoxyTyped2Controller<T, U> : Typed2EpoxyController<T, U>(
    EpoxyAsyncUtil.getAsyncBackgroundHandler(),
    EpoxyAsyncUtil.getAsyncBackgroundHandler())
