// Stand-in for SpinKit's spinner drawable d: a turning arc.
package com.github.ybq.android.spinkit.c;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class d extends SpinDrawable {
    public d() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
    }

    @Override
    void draw(Canvas canvas, Rect bounds, float phase) {
        RectF oval = new RectF(bounds);
        oval.inset(8, 8);
        canvas.drawArc(oval, phase * 360, 270, false, paint);
    }
}
