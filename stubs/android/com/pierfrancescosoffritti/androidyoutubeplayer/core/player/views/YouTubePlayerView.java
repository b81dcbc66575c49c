// Stand-in for android-youtube-player 10's YouTubePlayerView (see YouTubePlayer). Playing YouTube
// needs Google's web player, which this build cannot reach, so the view shows the cued video's id
// and whether it plays; the calls the live stream screen makes keep that state.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.lifecycle.LifecycleObserver;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.ui.PlayerUiController;

/**
 * startSeconds is ignored here; the library starts playback at that offset.
 */
public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {

    private final TextView screen;
    private String videoId = "";
    private boolean playing;
    private boolean released;

    private final YouTubePlayer player = new YouTubePlayer() {
        @Override public void loadVideo(String id, float startSeconds) { videoId = id; playing = true; show(); }

        @Override public void cueVideo(String id, float startSeconds) { videoId = id; playing = false; show(); }

        @Override public void play() { playing = true; show(); }

        @Override public void pause() { playing = false; show(); }
    };

    private final PlayerUiController uiController = new PlayerUiController() {
        @Override public PlayerUiController showUi(boolean show) {
            screen.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            return this;
        }
    };

    public YouTubePlayerView(Context context) { this(context, null); }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screen = new TextView(context);
        screen.setGravity(Gravity.CENTER);
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void show() { screen.setText((playing ? "\u25B6 " : "\u23F8 ") + videoId); }

    /**
     * Calls back at once, inside this call, and never after release(), whereas the library waits
     * until its web player has loaded.
     */
    public void getYouTubePlayerWhenReady(YouTubePlayerCallback callback) {
        if (!released) callback.onYouTubePlayer(player);
    }

    public PlayerUiController getPlayerUiController() { return uiController; }

    public void release() { released = true; playing = false; }
}
