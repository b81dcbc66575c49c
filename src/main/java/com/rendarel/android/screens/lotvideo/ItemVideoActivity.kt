/*
 * Builds its only view, a PlayerView, in code and attaches an ExoPlayer that loads the URL from
 * the intent and plays as soon as it is ready. The player lives from onCreate until onDestroy,
 * where it is released and dropped.
 */
package com.rendarel.android.screens.lotvideo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.attrs.BaseActivity
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

/** Plays a lot's video full screen. */
class ItemVideoActivity : BaseActivity() {

    private var player: SimpleExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val playerView = PlayerView(this)
        setContentView(playerView)
        player = SimpleExoPlayer.Builder(this).build().apply {
            playerView.player = this
            // A missing extra becomes an empty URI string rather than null.
            setMediaItem(MediaItem.fromUri(intent.getStringExtra(EXTRA_URL) ?: ""))
            prepare()
            playWhenReady = true
        }
    }

    override fun onDestroy() {
        // Releasing frees the player's resources; the field is then nulled so the released player
        // is not used again.
        player?.release()
        player = null
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_URL = "com.rendarel.android.screens.lotvideo.URL"

        fun start(context: Context, url: String) {
            context.startActivity(Intent(context, ItemVideoActivity::class.java).putExtra(EXTRA_URL, url))
        }
    }
}
