// Stand-in for the YouTube player (short name d) and its initialization listener (d.a).
package com.google.android.youtube.player;

public interface d {
    // Cues the video with this id.
    void a(String videoId);

    interface a {
        void a(d player, boolean wasRestored);

        void a(c errorReason);
    }
}
