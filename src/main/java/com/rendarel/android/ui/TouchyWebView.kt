package com.rendarel.android.ui

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * We modified webview to run custom listener on top reached scroll
 */
class TouchyWebView(context: Context, attrs: AttributeSet) : WebView(context, attrs) {
    var onReachedTop: Runnable? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        if (t == 0) {
            onReachedTop?.run()
        }
    }
}
