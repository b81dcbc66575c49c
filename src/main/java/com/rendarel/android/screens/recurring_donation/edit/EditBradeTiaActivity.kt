package com.rendarel.android.screens.recurring_donation.edit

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
import app.attrs.ViewIds
import app.util.SessionPrefs
import com.rendarel.android.data.network.ApiConstants
import com.rendarel.android.geneticssale.R

class EditBradeTiaActivity : BaseActivity() {

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    companion object {
        private const val DONATION_ID_ARG = "com.rendarel.android.screens.recurring_donation.edit.DONATION_ID"

        /**
         * Lives in the companion, so every instance shares it and the latest onResume or onPause
         * call from any instance decides its value.
         */
        private var resumed = false
        fun isResumed() = resumed

        fun start(context: Context, donationId: Long) {
            val activity = Intent(context, EditBradeTiaActivity::class.java)
            activity.putExtra(DONATION_ID_ARG, donationId)
            context.startActivity(activity)
        }
    }

    private val baseWebDonateUrl: String
        get() = ApiConstants.baseWebDonateUrl

    private val donationId: Long
        get() {
            // -1 is the default when the extra is missing. Calling finish does not stop this
            // getter, which still returns -1, so the URL gets rdid=-1 in that case.
            val value = intent.getLongExtra(DONATION_ID_ARG, -1)
            if (value == -1L) finish()
            return value
        }

    private val loginToken: String
        get() = SessionPrefs.getAuthorization()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_recurring_donation)

        val webView = findViewById<WebView>(ViewIds.webView)!!

        // With donation id 42 this becomes "<baseWebDonateUrl>/autologin?id=<token>&rdid=42".
        val url = "$baseWebDonateUrl/autologin?id=$loginToken&rdid=$donationId"

        val cm = CookieManager.getInstance()
        cm.setAcceptCookie(true)
        CookieManager.setAcceptFileSchemeCookies(true)
        WebView.setWebContentsDebuggingEnabled(false)
        webView.settings.run {
            javaScriptEnabled = true
            allowContentAccess = true
            setAppCacheEnabled(false)
            // Pages are always fetched from the network rather than from the WebView cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
            databaseEnabled = true
            domStorageEnabled = true
        }
        webView.webChromeClient = WebChromeClient()
        webView.webViewClient = object : WebViewClientCompat() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Returning false lets the WebView load every URL itself, including the back link,
                // while finish closes the screen.
                if (url != null && url.contains("rendarel://back")) finish()
                return false
            }
        }
        webView.loadUrl(url)
    }
}
