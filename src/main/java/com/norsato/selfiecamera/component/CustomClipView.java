/*
 * Frame container that clips its children to a rounded rectangle the size of the view. The radius
 * comes from radiusInPixels when the view draws. When the view is marked selected, the same
 * rounded outline is stroked in the accent colour on top.
 */
package com.norsato.selfiecamera.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.widget.FrameLayout;

import com.norsato.selfiecamera.R;
import com.norsato.selfiecamera.model.Frame;

/**
 * Holds the picture of one collage frame, clipped to a rectangle with corners of radiusInPixels;
 * a selected view draws an accent border.
 */
public class CustomClipView extends FrameLayout {
    public int radiusInPixels;
    private boolean selected;
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomClipView(Frame frame, Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);
        borderPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    /**
     * Redraws at once, so the border appears or disappears on the next frame.
     */
    public void isSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path is rebuilt on each draw from the current size and radius, so changes to either
        // take effect at the next invalidate.
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radiusInPixels, radiusInPixels, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        // The border is drawn after the clip is restored, so the clip does not cut its stroke.
        canvas.restore();
        if (selected) {
            canvas.drawPath(path, borderPaint);
        }
    }
}
