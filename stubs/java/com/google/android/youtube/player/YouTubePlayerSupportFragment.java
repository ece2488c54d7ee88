/*
 * Stand-in for the YouTube Android Player API's support fragment, which no registry here serves.
 * It plays nothing: its view is a plain dark box, and its player keeps the listeners it is given
 * and reports each loaded video as loaded and started, posted to the main thread as the real
 * player reports.
 */
package com.google.android.youtube.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Every initialize call succeeds with wasRestored false, posted to the main thread, whereas the
 * YouTube library can report failure through onInitializationFailure.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public final Player player = new Player();

    /** Initializes the player and hands it to the listener. */
    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, player, false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getActivity());
        view.setBackgroundColor(0xFF202020);
        return view;
    }

    public class Player implements YouTubePlayer {
        public String videoId;
        public int positionMillis;
        public boolean playing;
        public boolean fullscreen;
        public PlayerStyle style = PlayerStyle.DEFAULT;
        public OnFullscreenListener fullscreenListener;
        public PlaybackEventListener playbackListener;
        public PlayerStateChangeListener stateListener;
        public PlaylistEventListener playlistListener;

        private void load(final String id, int startMillis) {
            videoId = id;
            positionMillis = startMillis;
            playing = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Unlike the YouTube library, no onLoading comes before onLoaded, and no
                    // playback or playlist listener is ever called; with no state listener set,
                    // the events are dropped.
                    if (stateListener != null) {
                        stateListener.onLoaded(id);
                        stateListener.onVideoStarted();
                    }
                }
            });
        }

        @Override public void play() { playing = true; }

        @Override public void pause() { playing = false; }

        @Override public void loadVideo(String id) { load(id, 0); }

        @Override public void loadVideo(String id, int startMillis) { load(id, startMillis); }

        @Override public void loadVideos(List<String> videoIds, int index, int startMillis) {
            load(videoIds.get(index), startMillis);
        }

        @Override public void setFullscreenControlFlags(int flags) { }

        @Override public void setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
            if (fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen);
        }

        @Override public void seekToMillis(int millis) { positionMillis = millis; }

        @Override public int getCurrentTimeMillis() { return positionMillis; }

        @Override public void setPlayerStyle(PlayerStyle style) { this.style = style; }

        @Override public void setOnFullscreenListener(OnFullscreenListener listener) { fullscreenListener = listener; }

        @Override public void setPlaybackEventListener(PlaybackEventListener listener) { playbackListener = listener; }

        @Override public void setPlayerStateChangeListener(PlayerStateChangeListener listener) { stateListener = listener; }

        @Override public void setPlaylistEventListener(PlaylistEventListener listener) { playlistListener = listener; }
    }
}
