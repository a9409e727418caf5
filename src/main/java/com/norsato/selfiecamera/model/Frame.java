package com.norsato.selfiecamera.model;

import android.graphics.Bitmap;
import android.graphics.Region;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Only the non-transient fields survive serialization; bitmaps, the region, the task and the image
 * view must be rebuilt after a frame is read back.
 */
public class Frame implements Serializable{
    public transient Bitmap bitmap, bitmapTemp;
    public transient AsyncTask<String, Void, Bitmap> asyncTask;
    transient public Region region;
    public Float x, y, width, height;// position and size of the frame within the layout
    public Float widthPath,  heightPath;// width and height of the drawable the frame is shown on
    public Boolean isBlur;
    public String maskImagePath; // path of mask layer which is used to mask image of each frame
    public String path;
    transient public Bitmap maskImageBitmap;
    public boolean isEdited;
    public int reqWidth, reqHeight;
    public String imagePath;
    public int preImageForCapture;

    transient public ImageView imageView;

    /**
     * Chains to the seven-argument constructor, so the drawable size equals the frame size and
     * isBlur is false.
     */
    public Frame(float x, float y, float width, float height, int preImageForCapture) {
        this(x, y, width, height, false, null, null);
        this.preImageForCapture = preImageForCapture;
    }

    public Frame(float x, float y, float width, float height, boolean isBlur, String maskImagePath) {
        // Passing width and height twice makes widthPath and heightPath equal to the frame's own
        // size.
        this(x, y, width, height, width, height, isBlur, maskImagePath, null);
    }

    public Frame(float x, float y, float width, float height, boolean isBlur, String maskImagePath, String path) {
        this(x, y, width, height, width, height, isBlur, maskImagePath, path);
    }

    /**
     * @param x                for left position of bitmap
     * @param y                for top position of bitmap
     * @param width            is the width of bitmap in drawable frame
     * @param height           is the height of bitmap in drawable frame
     * @param widthOfDrawable  width of drawable on the page which you are showing layout, helpful to
     *                         handle any type of view of layout
     * @param heightOfDrawable height of drawable on the page which you are showing layout, helpful to
     *                         handle any type of view of layout
     * @param isBlur           flag to make image blur
     * @param maskImagePath    path of mask image of this bitmap frame
     * @param path             path of this frame
     */
    public Frame(float x, float y, float width, float height, float widthOfDrawable, float
            heightOfDrawable, boolean isBlur, String maskImagePath, String path) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.widthPath = widthOfDrawable;
        this.heightPath = heightOfDrawable;
        this.isBlur = isBlur;
        this.maskImagePath = maskImagePath;
        this.path = path;
    }

    /**
     * This copy leaves widthPath, heightPath, path and preImageForCapture unset (null or zero),
     * and the image view and mask bitmap are not carried over.
     */
    public Frame(Frame frame) {
        this.x = frame.x;
        this.y = frame.y;
        this.width = frame.width;
        this.height = frame.height;
        this.isBlur = frame.isBlur;
        this.maskImagePath = frame.maskImagePath;
        this.isEdited = frame.isEdited;
        this.reqWidth = frame.reqWidth;
        this.reqHeight = frame.reqHeight;
        this.imagePath = frame.imagePath;
        // A recycled source bitmap cannot be copied, so in that case the copy has no bitmap at
        // all.
        if (frame.bitmap != null && !frame.bitmap.isRecycled()) {
            bitmap = Bitmap.createBitmap(frame.bitmap);
            // bitmapTemp points at the same bitmap as bitmap, so recycling one recycles both.
            bitmapTemp = bitmap;
        }
    }

    public void setDetails(String imagePath, ImageView imageView) {
        this.imagePath = imagePath;
        this.imageView = imageView;
    }
}
