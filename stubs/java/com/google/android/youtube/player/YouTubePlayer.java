/*
 * Stand-in for the player interface of the YouTube Android Player API, which no registry here
 * serves. Written from its callers (DetailActivity, DetailMultiActivity), with only the members
 * they use; YouTubePlayerSupportFragment.Player implements it.
 */
package com.google.android.youtube.player;

import java.util.List;

public interface YouTubePlayer {

    /** Lets the player turn the screen for fullscreen. */
    int FULLSCREEN_FLAG_CONTROL_ORIENTATION = 1;

    /** Hands out players (the fragment). */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    /** Told when initialization ends. */
    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    interface PlaybackEventListener {
        void onBuffering(boolean isBuffering);

        void onPlaying();

        void onSeekTo(int newPositionMillis);

        void onPaused();

        void onStopped();
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onError(ErrorReason reason);

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();
    }

    enum PlayerStyle {
        MINIMAL, DEFAULT
    }

    interface PlaylistEventListener {
        void onPrevious();

        void onNext();

        void onPlaylistEnded();
    }

    enum ErrorReason {
    }

    void play();

    void pause();

    void loadVideo(String videoId);

    void loadVideo(String videoId, int startMillis);

    void loadVideos(List<String> videoIds, int index, int startMillis);

    void setFullscreenControlFlags(int flags);

    void setFullscreen(boolean fullscreen);

    void seekToMillis(int millis);

    int getCurrentTimeMillis();

    void setPlayerStyle(PlayerStyle style);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaylistEventListener(PlaylistEventListener listener);
}
