// Stand-in for android-youtube-player 10's API (see YouTubePlayer): shows or hides the player's controls.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.ui;

public interface PlayerUiController {
    PlayerUiController showUi(boolean show);
}
