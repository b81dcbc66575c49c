package app.tutorial.page

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import app.attrs.ViewIds
import com.google.android.exoplayer2.ui.PlayerView
import com.rendarel.android.geneticssale.R
import e.b.k.c_2
import g.j.a.b.d2.f0
import g.j.a.b.d2.z
import g.j.a.b.g1
import g.j.a.b.h2.d0
import g.j.a.b.h2.v_2
import g.j.a.b.i2.h0
import g.j.a.b.q1
import g.j.a.d.y.b

class TutorialPageFragment : Fragment(), g1.a {
    private lateinit var tutorialLoadingDialog: c_2
    var onDestroyCallback: ((Int) -> Unit)? = null
    var onVisibleCallback: ((Int) -> Unit)? = null

    private val loadingTimestamps = HashMap<Long, Boolean>()
    private var player: q1? = null
    private var videoEnded: Boolean = false
    private var isVisible: Boolean = false
    private var pendingResume: Boolean = false
    private var videoSource: z? = null
    override fun A(playWhenReady: Boolean, playbackState: Int) {
        super.A(playWhenReady, playbackState)

        when (playbackState) {
            STATE_BUFFERING -> {
                requireView().findViewById<PlayerView>(ViewIds.playerView).w()
                if (!videoEnded) {
                    showLoadingDialog()
                }
            }
            STATE_READY -> {
                val playerView = requireView().findViewById<PlayerView>(ViewIds.playerView)
                if (playerView.visibility != View.VISIBLE) {
                    playerView.visibility = View.VISIBLE
                }
                playerView.w()
                hideLoadingDialog()
            }
            STATE_ENDED -> {
                requireView().findViewById<PlayerView>(ViewIds.playerView).F()
                videoEnded = true
            }
        }
    }

    @Synchronized
    fun hideLoadingDialog() {
        tutorialLoadingDialog.dismiss()
        loadingTimestamps.keys.forEach { loadingTimestamps[it] = false }
    }

    private fun getImageRes(): Int? {
        return arguments?.getInt(ARG_IMAGE_RES, -1)?.takeIf { it != -1 }
    }

    fun getPosition(): Int? {
        return arguments?.getInt(ARG_POSITION, -1)?.takeIf { it != -1 }
    }

    private fun getVideoLink(): String? {
        return arguments?.getString(ARG_VIDEO_LINK)
    }

    private fun showImageOverlay() {
        player?.x(false)
        player?.S0()
        player?.t(this)
        getPosition()?.let { onVisibleCallback?.invoke(it) }
        val playerView = requireView().findViewById<PlayerView>(ViewIds.playerView)
        if (playerView.visibility != View.GONE) {
            playerView.visibility = View.GONE
        }
        val playOverlay = requireView().findViewById<LinearLayout>(ViewIds.playOverlay)
        if (playOverlay.visibility != View.VISIBLE) {
            playOverlay.visibility = View.VISIBLE
        }
        playOverlay.setOnClickListener {
            startVideo()
            resumePlayback()
        }
    }

    private fun showImage() {
        val playerView = requireView().findViewById<PlayerView>(ViewIds.playerView)
        if (playerView.visibility != View.GONE) {
            playerView.visibility = View.GONE
        }
        val imageView = requireView().findViewById<ImageView>(ViewIds.imageView)
        if (imageView.visibility != View.VISIBLE) {
            imageView.visibility = View.VISIBLE
        }
        getImageRes()?.let { imageView.setImageResource(it) }
    }

    private fun startVideo() {
        val imageView = requireView().findViewById<ImageView>(ViewIds.imageView)
        if (imageView.visibility != View.GONE) {
            imageView.visibility = View.GONE
        }
        val playerView = requireView().findViewById<PlayerView>(ViewIds.playerView)
        if (playerView.visibility != View.INVISIBLE) {
            playerView.visibility = View.INVISIBLE
        }
        val uri = Uri.parse(getVideoLink())
        player = q1.b(context).u()
        playerView.setPlayer(player)
        playerView.setKeepScreenOn(true)
        playerView.w()
        playerView.findViewById<ImageView>(R.id.replayIV).setOnClickListener {
            player?.a0(0)
            player?.x(true)
        }
        f0.b(d0.a(v_2(h0.b0(context, "Lotmark")), HeaderInjector)).a(uri).also {
            videoSource = it
            player?.Q0(it)
        }
        player?.x(false)
    }

    private fun hasImage(): Boolean {
        return getImageRes() != null
    }

    private fun isAnyLoading(): Boolean {
        return loadingTimestamps.values.any { it }
    }

    private fun hasVideo(): Boolean {
        return getVideoLink()?.let { true } ?: kotlin.run { false }
    }

    fun markVideoPending() {
        pendingResume = true
    }

    fun onPageHidden() {
        player?.x(false)
        player?.a0(0)
        player?.t(this)
        if (isAnyLoading()) {
            hideLoadingDialog()
        }
        isVisible = false
    }

    fun onPageShown() {
        if (hasVideo()) {
            if (pendingResume) {
                pendingResume = false
                player?.S0()
                startVideo()
            }
            resumePlayback()
        }
        isVisible = true
    }

    private fun resumePlayback() {
        val playOverlay = requireView().findViewById<LinearLayout>(ViewIds.playOverlay)
        if (playOverlay.visibility != View.GONE) {
            playOverlay.visibility = View.GONE
        }
        val playerView = requireView().findViewById<PlayerView>(ViewIds.playerView)
        playerView?.w()
        player?.o(this)
        player?.x(true)
    }

    fun showLoadingDialog() {
        val timestamp = System.currentTimeMillis()
        loadingTimestamps[timestamp] = true
        tutorialLoadingDialog.show()
        Handler().postDelayed({
            if (loadingTimestamps[timestamp] == true) {
                hideLoadingDialog()
                if (isVisible) {
                    showImageOverlay()
                }
            }
        }, 10000)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tutorial_page, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        arguments?.let { onDestroyCallback?.invoke(it.getInt(ARG_POSITION)) }
        player?.S0()
        if (this::tutorialLoadingDialog.isInitialized)
            tutorialLoadingDialog.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (hasVideo()) {
            startVideo()
        } else if (hasImage()) {
            showImage()
        }
        tutorialLoadingDialog = b(context)
            .J(R.layout.dialog_loading_tutorial_video)
            .b(false).create()
        tutorialLoadingDialog.setCanceledOnTouchOutside(false)
    }

    companion object Factory {
        private const val ARG_IMAGE_RES = "com.rendarel.android.screens.tutorial.adapter.page.IMAGE_RES"
        private const val ARG_VIDEO_LINK = "com.rendarel.android.screens.tutorial.adapter.page.VIDEO_LINK"
        private const val ARG_POSITION = "com.rendarel.android.screens.tutorial.adapter.page.POSITION"

        // Player playback states
        private const val STATE_BUFFERING = 2
        private const val STATE_READY = 3
        private const val STATE_ENDED = 4

        fun newInstance(@DrawableRes imageRes: Int? = null, videoLink: String? = null, onDestroy: (Int) -> Unit, onVisible: (Int) -> Unit, position: Int): TutorialPageFragment {
            return TutorialPageFragment().apply {
                arguments = Bundle().apply {
                    imageRes?.let { putInt(ARG_IMAGE_RES, it) }
                    videoLink?.let { putString(ARG_VIDEO_LINK, it) }
                    putInt(ARG_POSITION, position)
                }
                onDestroyCallback = onDestroy
                onVisibleCallback = onVisible
            }
        }
    }
}
