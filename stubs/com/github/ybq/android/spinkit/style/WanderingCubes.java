// Stand-in for SpinKit's WanderingCubes spinner drawable: a turning arc.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class WanderingCubes extends SpinDrawable {
    public WanderingCubes() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
    }

    @Override
    void draw(Canvas canvas, Rect bounds, float phase) {
        RectF oval = new RectF(bounds);
        oval.inset(8, 8);
        // Draws a turning arc instead of the real two wandering squares.
        canvas.drawArc(oval, phase * 360, 270, false, paint);
    }
}
