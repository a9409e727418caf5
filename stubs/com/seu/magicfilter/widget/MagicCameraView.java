// Stand-in for the camera device behind MagicFilter's camera view (com.seu.magicfilter, a GPU
// renderer): not a real camera, and no camera is served here. The preview is a plain colour and a
// capture hands back a plain picture of the preview's size, a new colour each shot, through the
// current filter.
package com.seu.magicfilter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.seu.magicfilter.filter.helper.MagicFilterFactory;

/**
 * Shows the colour of the next shot; each capture, in any view, moves on to another hue.
 */
public class MagicCameraView extends View {
    private static int shots;

    public MagicCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int nextColor() {
        return Color.HSVToColor(new float[]{(shots * 97) % 360, 0.8f, 0.9f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(nextColor());
    }

    /** A picture of the preview's size in the next colour, drawn through the current filter. */
    public Bitmap capture() {
        Bitmap picture = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        picture.eraseColor(nextColor());
        shots++;
        invalidate();
        return MagicFilterFactory.render(picture, MagicFilterFactory.getCurrentFilterType());
    }
}
