/*
 * Stand-in for the player interface of the YouTube Android Player API, which no registry here
 * serves. Written from its callers (DetailActivity, DetailMultiActivity) under the names they use;
 * YouTubePlayerSupportFragment.Player implements it.
 */
package com.google.android.youtube.player;

import java.util.List;

public interface c {

    /** Hands out players (the fragment). */
    interface h {
    }

    /** Told when initialization ends. */
    interface c_2 {
        void a(h provider, c player, boolean wasRestored);

        void a(h provider, com.google.android.youtube.player.b result);
    }

    /** Fullscreen changes. */
    interface b {
        void a(boolean fullscreen);
    }

    /** Playback events: buffering, playing, seek, paused, stopped. */
    interface d {
        void a(boolean isBuffering);

        void a();

        void a(int newPositionMillis);

        void b();

        void c();
    }

    /** Player state: loading, error, loaded, ad started, video started, video ended. */
    interface e {
        void a();

        void a(a_2 reason);

        void a(String videoId);

        void b();

        void c();

        void d();
    }

    enum f {
        MINIMAL, DEFAULT
    }

    /** Playlist events: previous, next, playlist ended. */
    interface g {
        void a();

        void b();

        void c();
    }

    /** Error reasons. */
    enum a_2 {
    }

    /** Play. */
    void a();

    /** Pause. */
    void b();

    void a(String videoId);

    void a(String videoId, int startMillis);

    void a(List<String> videoIds, int index, int startMillis);

    /** Fullscreen control flags. */
    void b(int flags);

    void a(boolean fullscreen);

    /** Seek. */
    void a(int millis);

    /** Current position in ms. */
    int c();

    void a(f style);

    void a(b listener);

    void a(d listener);

    void a(e listener);

    void a(g listener);
}
