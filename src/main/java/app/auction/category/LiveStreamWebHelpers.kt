package app.auction.category

import android.graphics.Color
import android.webkit.WebView
import android.webkit.WebViewClient
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback

/** The body of the livestream description page: the lot text, its line breaks kept as <br>. */
class HtmlBodyBuilder(private val description: String) : () -> String {
    override fun invoke(): String = description.replace("\n", "<br>")
}

/** Run once the description page has loaded: a transparent page background, then a new layout pass of the fragment. */
class WebViewLoadCallback(private val fragment: LiveStreamFragment) : (WebView) -> Unit {
    override fun invoke(webView: WebView) {
        webView.setBackgroundColor(Color.TRANSPARENT)
        fragment.view?.requestLayout()
    }
}

/** Tells [onLoaded] when the description page has finished loading. */
class DescriptionWebViewClient(private val onLoaded: (WebView) -> Unit) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        onLoaded(view)
    }
}

/** Hands the ready YouTube player to [callback]. */
class PlayerCallback(private val callback: (YouTubePlayer) -> Unit) : YouTubePlayerCallback {
    override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) {
        callback(youTubePlayer)
    }
}
