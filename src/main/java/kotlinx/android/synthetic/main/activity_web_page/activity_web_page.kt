package kotlinx.android.synthetic.main.activity_web_page

import android.app.Activity
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.rendarel.android.geneticssale.R

// The view properties Kotlin Android Extensions generated for layout activity_web_page.

val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!

val Activity.webView: WebView get() = findViewById<WebView>(R.id.webView)!!
