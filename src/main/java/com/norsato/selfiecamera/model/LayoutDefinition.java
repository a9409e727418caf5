/*
 * Describes one collage layout: its frames, its pixel size, the shape derived from that size, and
 * an optional foreground image. Size helpers scale the layout's aspect ratio to fit a view or the
 * screen, and setMargin centres the result. The foreground bitmap and drawable are loaded lazily
 * and cached in transient fields, so after deserialization they are rebuilt on first use.
 * destroyItems releases that cache along with each frame's bitmaps and tasks.
 */
package com.norsato.selfiecamera.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norsato.selfiecamera.R;
import com.norsato.selfiecamera.baseclass.BaseActivity;
import com.norsato.selfiecamera.utility.AppUtilityMethods;
import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LayoutDefinition implements Serializable {
    String DRAWABLE_PREFIX = "drawable://";
    public enum LayoutShape {PORTRAIT, SQUARE, LANDSCAPE}

    public List<String> categoryName = new ArrayList<>();
    public Integer layoutID;
    /**
     * Stored separately from frames; nothing here keeps it equal to frames.size().
     */
    public Integer framesCount;
    public boolean isDownloading;
    public boolean isSelected;
    public Float width, height;
    public String previewPath;
    /**
     * Either a string of digits read as a resource id or a file path; null means the layout has no
     * foreground.
     */
    public String framePath;
    public ArrayList<Frame> frames = new ArrayList<>();
    public int progress;
    public LayoutShape shape;
    /**
     * Transient, so these caches are never serialized and start out null after deserialization.
     */
    private transient Bitmap foregroundBitmap;
    private transient Drawable foregroundDrawable;


    /**
     * Copies only the paths, download state, progress and frames list; id, size and shape stay as
     * they were. The frames list is shared by reference, not copied.
     */
    public void updateValues(LayoutDefinition definition) {
        this.framePath = definition.framePath;
        this.previewPath = definition.previewPath;
        this.isDownloading = definition.isDownloading;
        this.progress = definition.progress;
        this.frames = definition.frames;
    }

    /**
     * Does nothing when view is null; otherwise the view must already have layout params, which
     * are resized to fit the layout's aspect ratio inside measuredDimen.
     */
    public void setWidthHeight(View view, Point measuredDimen) {
        if (view != null) {
            Point reqDimen = getWidthHeight(new Point(width.intValue(), height.intValue()),
                    measuredDimen);

            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = reqDimen.x;
            params.height = reqDimen.y;
            view.setLayoutParams(params);
        }
    }

    /**
     * Fills the full view width first and falls back to the full height when the result is too
     * tall. Example: drawable 1000x500 (ratio 2) in a view of 800x300 gives height 400 > 300, so
     * height becomes 300 and width 600.
     */
    private Point getWidthHeight(Point drawableSize, Point layoutViewSize) {
        float drawableRatio = (float) drawableSize.x / drawableSize.y;
        float width = layoutViewSize.x;
        float height = width / drawableRatio;
        if (height > layoutViewSize.y) {
            height = layoutViewSize.y;
            width = layoutViewSize.y * drawableRatio;
        }
        return new Point((int) width, (int) height);
    }

    /**
     * Same fitting rule as the private overload, but against the screen width and the height left
     * after three action-bar heights and the ad view.
     */
    public Point getWidthHeight(Context context) {
        AppUtilityMethods appUtilityMethods = AppUtilityMethods.getInstance();
        DisplayMetrics displayMetrics = appUtilityMethods.getDisplayMetrics(context);
        int actionBarHeight = appUtilityMethods.getActionBarHeight(context);
        // The ratio is read from the fields, because the locals named width and height are only
        // declared on the next lines.
        float drawableRatio = width / height;
        float width = displayMetrics.widthPixels;
        float height = width / drawableRatio;
        // Example: a screen 1920 tall with a 168-pixel action bar and a 150-pixel ad view leaves
        // 1920 - 504 - 150 = 1266.
        int layoutHeight = displayMetrics.heightPixels - actionBarHeight * 3 - BaseActivity
                .adViewHeight;
        if (height > layoutHeight) {
            height = layoutHeight;
            width = layoutHeight * drawableRatio;
        }
        return new Point((int) width, (int) height);
    }

    /**
     * Centres params within the screen width and the same reduced height that
     * getWidthHeight(Context) uses. Example: width 1080 on a 1080 screen gives left 0; height 1080
     * in 1266 gives top (1266 - 1080) / 2 = 93. A side that is not smaller gets a margin of 0.
     */
    public void setMargin(Context context, RelativeLayout.LayoutParams params) {
        AppUtilityMethods appUtilityMethods = AppUtilityMethods.getInstance();
        DisplayMetrics displayMetrics = appUtilityMethods.getDisplayMetrics(context);
        int leftMargin = params.width < displayMetrics.widthPixels ? (displayMetrics.widthPixels -
                params.width) / 2 : 0;
        float layoutHeight = displayMetrics.heightPixels - appUtilityMethods.getActionBarHeight
                (context) * 3 - BaseActivity.adViewHeight;
        int topMargin = params.height < layoutHeight ? (int) ((layoutHeight - params.height) /
                2f) : 0;
        params.setMargins(leftMargin, topMargin, 0, 0);
    }

    /**
     * Every public construction path comes through here, so shape is always derived from the given
     * width and height.
     */
    private LayoutDefinition(int layoutID, @NonNull ArrayList<Frame> frames, float width, float height, int framesCount) {
        this.layoutID = layoutID;
        this.frames = frames;
        this.width = width;
        this.height = height;
        this.framesCount = framesCount;
        setshape();
    }

    /**
     * Compares the float ratio exactly, so only an exact 1 counts as square. Example: 600/800 =
     * 0.75 gives PORTRAIT.
     */
    public void setshape() {
        if (width / height == 1) shape = LayoutShape.SQUARE;
        else if (width / height > 1) shape = LayoutShape.LANDSCAPE;
        else shape = LayoutShape.PORTRAIT;
    }


    public LayoutDefinition(int layoutID, @NonNull ArrayList<Frame> frames, String framePath,
                            @NonNull String previewPath, float width, float height, int framesCount) {
        this(layoutID, frames, width, height, framesCount);
        this.framePath = framePath;
        this.previewPath = previewPath;
    }

    /**
     * Wraps the cached bitmap once. If no bitmap can be loaded, the drawable stays null and
     * loading is tried again on the next call.
     */
    public Drawable getForegroundDrawable(Resources resources) {
        if (this.foregroundDrawable == null) {
            Bitmap foregroundBitmap = getForegroundBitmap(resources);
            if (foregroundBitmap != null)
                this.foregroundDrawable = new BitmapDrawable(resources, foregroundBitmap);
        }
        return foregroundDrawable;
    }

    /**
     * Returns null when framePath is null; otherwise it decodes at most once and serves the cached
     * bitmap afterwards.
     */
    public Bitmap getForegroundBitmap(Resources resources) {
        if (this.framePath == null) {
            return null;
        }
        if (this.foregroundBitmap == null) {
            // A framePath made only of digits is treated as a resource id; any other value is
            // decoded as a file path.
            if (TextUtils.isDigitsOnly(framePath)) {
                int resId = Integer.parseInt(framePath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inScaled false keeps the image at its stored pixel size instead of scaling it
                // for screen density.
                options.inScaled = false;
                this.foregroundBitmap = BitmapFactory.decodeResource(resources, resId, options);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;
                this.foregroundBitmap = BitmapFactory.decodeFile(framePath, options);
            }
        }
        return foregroundBitmap;
    }

    // set width and height of imageview for preview of grid according to layout definition
    private void setWidthAndHeightOfImageView(LayoutDefinition def, int maxWidth,
                                              ImageView imageView) {
        // Fits the preview into a maxWidth square along its longer side. Example: a 1200x800
        // landscape layout (ratio 1.5) with maxWidth 300 gives 300x200; a 600x800 portrait layout
        // (ratio 0.75) gives 225x300.
        float ratio = def.width / def.height;
        if (def.shape == null) setshape();
        if (def.shape == LayoutDefinition.LayoutShape.LANDSCAPE) {
            imageView.getLayoutParams().width = maxWidth;
            imageView.getLayoutParams().height = (int) (imageView.getLayoutParams().width / ratio);
        } else if (def.shape == LayoutDefinition.LayoutShape.PORTRAIT) {
            imageView.getLayoutParams().height = maxWidth;
            imageView.getLayoutParams().width = (int) (imageView.getLayoutParams().height * ratio);
        } else if (def.shape == LayoutDefinition.LayoutShape.SQUARE) {
            imageView.getLayoutParams().width = maxWidth;
            imageView.getLayoutParams().height = maxWidth;
        }
    }

    // loads the given resource into the image view, with a placeholder color while loading
    public void setImage(ImageView imageView, Context context, int resId) {
        // Logs previewPath but loads the resource id passed in; the gray colour fills the view
        // until loading finishes.
        Log.e("previewPath", "" + previewPath);
        Glide.with(context).load(Integer.valueOf(resId)).placeholder(R.color.graydark).into(imageView);
    }

    // set width and height of imageview for preview of grid according to layout definition
    private void setWidthAndHeightOfImageViewForLibrary(LayoutDefinition def, int maxWidth,
                                                        ImageView imageView) {

        // Unlike the method above, this one ignores shape and always fixes the width to maxWidth,
        // deriving the height from the ratio.
        float ratio = def.width / def.height;
        if (def.shape == null) setshape();
        imageView.getLayoutParams().width = maxWidth;
        imageView.getLayoutParams().height = (int) (imageView.getLayoutParams().width / ratio);
    }

    /**
     * Recycled bitmaps cannot be drawn again, so after this call the foreground is decoded afresh
     * from framePath and each frame needs new bitmaps.
     */
    public void destroyItems() {
        destroyBitmap();
        // The drawable wraps the bitmap that was just recycled, so it is dropped so that
        // getForegroundDrawable rebuilds it.
        if (foregroundDrawable != null) foregroundDrawable = null;
        for (int i = 0; i < frames.size(); i++) {
            Frame frame = frames.get(i);
            if (frame.bitmap != null && !frame.bitmap.isRecycled()) {
                frame.bitmap.recycle();frame.bitmap=null;
            }
            if (frame.maskImageBitmap != null && !frame.maskImageBitmap.isRecycled()) {
                frame.maskImageBitmap.recycle();frame.maskImageBitmap = null;
            }
            if (frame.asyncTask != null) {
                // Passing true also interrupts a task that is already running.
                frame.asyncTask.cancel(true);
                frame.asyncTask = null;
            }
        }
    }

    /**
     * Nulling the field after recycling lets getForegroundBitmap decode a fresh copy on its next
     * call.
     */
    private void destroyBitmap() {
        if (foregroundBitmap != null) {
            foregroundBitmap.recycle();
            foregroundBitmap = null;
        }
    }
}
