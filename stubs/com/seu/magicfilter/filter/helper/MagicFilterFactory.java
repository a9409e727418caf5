// Stand-in for MagicFilter's filter factory (com.seu.magicfilter, a GPU renderer): not served by
// any registry. This CPU stand-in keeps the current type and draws a picture through a type's
// colour matrix.
package com.seu.magicfilter.filter.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Holds the filter type currently chosen and renders pictures through a type.
 */
public class MagicFilterFactory {
    private static MagicFilterType filterType = MagicFilterType.NONE;

    public static void resetFilter() {
        filterType = MagicFilterType.NONE;
    }

    public static MagicFilterType getCurrentFilterType() {
        return filterType;
    }

    public static void setCurrentFilterType(MagicFilterType type) {
        filterType = type;
    }

    /**
     * Returns a new bitmap: src drawn through the colour matrix of type (NONE: a plain copy). src
     * is left as it is.
     */
    public static Bitmap render(Bitmap src, MagicFilterType type) {
        if (type == MagicFilterType.NONE) {
            return src.copy(Bitmap.Config.ARGB_8888, true);
        }
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(type.saturation);
        float o = type.offset;
        matrix.postConcat(new ColorMatrix(new float[]{
                type.red, 0, 0, 0, o,
                0, type.green, 0, 0, o,
                0, 0, type.blue, 0, o,
                0, 0, 0, 1, 0}));
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }
}
