// Stand-in for SpinKit's ThreeBounce spinner drawable: three dots growing and shrinking in turn.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

public class ThreeBounce extends SpinDrawable {
    @Override
    void draw(Canvas canvas, Rect bounds, float phase) {
        float step = bounds.width() / 3f;
        for (int k = 0; k < 3; k++) {
            float scale = (float) Math.abs(Math.sin(Math.PI * (phase + k / 6f)));
            canvas.drawCircle(bounds.left + step * (k + 0.5f), bounds.exactCenterY(), step / 2 * scale, paint);
        }
    }
}
