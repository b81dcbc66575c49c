package com.rendarel.android.screens

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.webkit.WebViewClientCompat
import app.attrs.BaseActivity
import app.util.ErrorLogger
import com.rendarel.android.geneticssale.R
import kotlinx.android.synthetic.main.activity_web_page.*

class WebPageActivity : BaseActivity() {
    // Null when the activity was started without the extra, for example not through start().
    val webUrl: String? get() = intent.getStringExtra(EXTRA_URL)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_page)

        // TOOLBAR
        toolbar.apply {
            setSupportActionBar(this)
            toolbar.setNavigationIcon(R.drawable.ic_close_white)
            toolbar.setNavigationOnClickListener {
                finish()
            }
        }

        // WEB VIEW
        val url = webUrl
        // Checked before any WebView setup, so a null or empty URL logs an error and closes the
        // screen instead of loading a blank page.
        if (url.isNullOrEmpty()) {
            ErrorLogger.logError(
                logTag,
                "WebUrl must not be null or empty. For launching activity use static method",
                null
            )
            finish()
            // Needed because finish() does not stop onCreate, and the code below would otherwise
            // still configure the WebView and call loadUrl.
            return
        }

        CookieManager.getInstance().setAcceptCookie(true)
        // A static, process-wide switch, so it also affects other WebViews in the app, not just
        // this one.
        CookieManager.setAcceptFileSchemeCookies(true)
        WebView.setWebContentsDebuggingEnabled(false)
        webView.settings.apply {
            javaScriptEnabled = true
            allowContentAccess = true
            // Every load goes to the network and ignores cached copies, so pages are fetched fresh
            // each time.
            cacheMode = WebSettings.LOAD_NO_CACHE
            databaseEnabled = true
            domStorageEnabled = true
            // setAppCacheEnabled(false): gone from WebSettings since API 33, which has no app cache

        }
        webView.apply {
            webChromeClient = WebChromeClient()
            webViewClient = object : WebViewClientCompat() {
                override fun onLoadResource(view: WebView, url: String) {
                    super.onLoadResource(view, url)
                    // Runs on every resource the page loads, so the toolbar title keeps up as the
                    // page's title becomes known or changes.
                    toolbar.title = webView.title
                }

                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    if (!url.isNullOrEmpty() && url.startsWith("rendarel://back")) {
                        finish()
                    }
                    return false
                }
            }
            loadUrl(url)
        }
    }

    companion object {
        private const val EXTRA_URL = "com.rendarel.android.screens.WEB_URL"

        fun start(context: Context?, url: String?) {
            context?.let {
                val intent = Intent(context, WebPageActivity::class.java)
                intent.putExtra(EXTRA_URL, url)
                // Required when the context is not an activity, such as an application context; a
                // null context makes start() do nothing.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }
}
