// Stand-in for the YouTube player view: no video service here. initialize() checks the developer key and
// hands over at once a player that shows the cued video's id as text ("Video: <id>").
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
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

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (developerKey == null || developerKey.isEmpty()) {
            throw new IllegalArgumentException("Developer key cannot be null or empty");
        }
        listener.onInitializationSuccess(this, this::cue, false);
    }
}
