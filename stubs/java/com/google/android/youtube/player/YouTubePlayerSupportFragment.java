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

public class YouTubePlayerSupportFragment extends Fragment implements c.h {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public final Player player = new Player();

    /** Initializes the player and hands it to the listener. */
    public void a(String developerKey, final c.c_2 listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(YouTubePlayerSupportFragment.this, player, false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getActivity());
        view.setBackgroundColor(0xFF202020);
        return view;
    }

    public class Player implements c {
        public String videoId;
        public int positionMillis;
        public boolean playing;
        public boolean fullscreen;
        public c.f style = c.f.DEFAULT;
        public c.b fullscreenListener;
        public c.d playbackListener;
        public c.e stateListener;
        public c.g playlistListener;

        private void load(final String id, int startMillis) {
            videoId = id;
            positionMillis = startMillis;
            playing = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (stateListener != null) {
                        stateListener.a(id);
                        stateListener.c();
                    }
                }
            });
        }

        @Override public void a() { playing = true; }

        @Override public void b() { playing = false; }

        @Override public void a(String id) { load(id, 0); }

        @Override public void a(String id, int startMillis) { load(id, startMillis); }

        @Override public void a(List<String> videoIds, int index, int startMillis) {
            load(videoIds.get(index), startMillis);
        }

        @Override public void b(int flags) { }

        @Override public void a(boolean fullscreen) {
            this.fullscreen = fullscreen;
            if (fullscreenListener != null) fullscreenListener.a(fullscreen);
        }

        @Override public void a(int millis) { positionMillis = millis; }

        @Override public int c() { return positionMillis; }

        @Override public void a(c.f style) { this.style = style; }

        @Override public void a(c.b listener) { fullscreenListener = listener; }

        @Override public void a(c.d listener) { playbackListener = listener; }

        @Override public void a(c.e listener) { stateListener = listener; }

        @Override public void a(c.g listener) { playlistListener = listener; }
    }
}
