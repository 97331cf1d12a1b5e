// Stand-in for the YouTube player view: no video service here. a_4 initializes it at once with a
// player that shows the cued video's id as text ("Video: <id>").
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout {
    public final Initializer a_4 = new Initializer();
    private TextView label;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void cue(String videoId) {
        if (label == null) {
            label = new TextView(getContext());
            addView(label);
        }
        label.setText("Video: " + videoId);
    }

    public static final class Initializer {
        public void a(YouTubePlayerView view, String developerKey, d.a listener) {
            listener.a(view::cue, false);
        }
    }
}
