// Stand-in for MagicFilter's image view (com.seu.magicfilter, a GPU renderer): not served by any
// registry. This CPU stand-in blends the picture with a blur for the beauty level and draws it
// through the filter's colour matrix.
package com.seu.magicfilter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.seu.magicfilter.filter.helper.MagicFilterFactory;
import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.seu.magicfilter.utils.ICallBack;

/**
 * Shows its picture with the beauty level (0 to 5, each step a stronger blend with a blur) and then
 * the filter type. A new picture is shown as it is until a filter or level is set.
 */
public class MagicImageView extends ImageView {
    private Bitmap source, blurred, shown;
    private MagicFilterType type = MagicFilterType.NONE;
    private int beautyLevel;

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        synchronized (this) {
            source = shown = bitmap;
            blurred = null;
            type = MagicFilterType.NONE;
            beautyLevel = 0;
        }
        super.setImageBitmap(bitmap);
    }

    public synchronized void setFilter(MagicFilterType type) {
        this.type = type;
        show();
    }

    public synchronized void setBeautyLevel(int level) {
        beautyLevel = level;
        show();
    }

    /** Works out the blurred copy the beauty levels blend with. */
    public synchronized void initMagicBeautify() {
        if (blurred == null && source != null) {
            int w = source.getWidth(), h = source.getHeight();
            Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, w / 8), Math.max(1, h / 8), true);
            blurred = Bitmap.createScaledBitmap(small, w, h, true);
        }
    }

    public synchronized void uninitMagicBeauty() {
        beautyLevel = 0;
        blurred = null;
        show();
    }

    /** The picture as shown now, with the beauty level and the filter. */
    public synchronized Bitmap getBitmap() {
        return shown;
    }

    /** Renders a new bitmap off the UI thread and hands it to callBack there. */
    public void applyFilter(final ICallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callBack.onComplete(render());
            }
        }).start();
    }

    private void show() {
        shown = render();
        final Bitmap bitmap = shown;
        post(new Runnable() {
            @Override
            public void run() {
                if (bitmap == getBitmap()) {
                    MagicImageView.super.setImageBitmap(bitmap);
                }
            }
        });
    }

    private synchronized Bitmap render() {
        if (source == null) {
            return null;
        }
        Bitmap base = source;
        if (beautyLevel > 0) {
            initMagicBeautify();
            base = source.copy(Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setAlpha(255 * beautyLevel / 5);
            new Canvas(base).drawBitmap(blurred, 0, 0, paint);
        }
        return MagicFilterFactory.render(base, type);
    }
}
