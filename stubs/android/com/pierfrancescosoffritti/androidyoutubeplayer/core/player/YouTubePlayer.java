// Stand-in for android-youtube-player 10's API (the registry serves only 11 and later, whose
// YouTubePlayerView has no getPlayerUiController): the player the live stream screen drives.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public interface YouTubePlayer {
    void loadVideo(String videoId, float startSeconds);

    void cueVideo(String videoId, float startSeconds);

    void play();

    void pause();
}
