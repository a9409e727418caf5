// Stand-in for ColorSeekBar (com.rtugeek.android.colorseekbar): the 1.x API the code calls is not
// served here. A small working replacement: a hue bar whose touched position picks the colour.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {

    private static final float MAX_HUE = 300f;
    private final Paint paint = new Paint();
    private int maxPosition = 100;
    private int position;
    private OnColorChangeListener onColorChangeListener;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
        invalidate();
    }

    /** The opaque colour at the current position: hues from red (0) to magenta (max). */
    public int getColor() {
        return Color.HSVToColor(new float[]{MAX_HUE * position / maxPosition, 1f, 1f});
    }

    public void setOnColorChangeListener(OnColorChangeListener onColorChangeListener) {
        this.onColorChangeListener = onColorChangeListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] colors = new int[6];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.HSVToColor(new float[]{MAX_HUE * i / (colors.length - 1), 1f, 1f});
        }
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, colors, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() > 0) {
            position = Math.round(Math.max(0f, Math.min(1f, event.getX() / getWidth())) * maxPosition);
            // this bar has no alpha bar: its position is always 0, the colour opaque
            if (onColorChangeListener != null) {
                onColorChangeListener.onColorChangeListener(position, 0, getColor());
            }
        }
        return true;
    }

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }
}
