package com.norsato.selfiecamera.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.seu.magicfilter.utils.ICallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lazily created single instance of the bitmap decode, save and gallery helpers. Pictures go to
 * the app's photo folder, camera shots to its temp folder.
 */
public class ImageUtility {

    private static ImageUtility instance = null;

    private ImageUtility() {

    }

    public static ImageUtility getInstance() {
        if (instance == null) {
            instance = new ImageUtility();
        }
        return instance;
    }

    /**
     * Decodes the file upright (by its EXIF orientation) and no larger than reqWidth x reqHeight,
     * keeping its aspect ratio. Returns null when the file cannot be decoded.
     */
    public Bitmap checkExifAndManageRotation(String path, int reqWidth, int reqHeight) {
        int rotation = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) rotation = 90;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotation = 180;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) rotation = 270;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The bounds are for the upright picture, so a quarter turn swaps them for the file.
        if (rotation == 90 || rotation == 270) {
            int swap = reqWidth;
            reqWidth = reqHeight;
            reqHeight = swap;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
                && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min((float) reqWidth / bitmap.getWidth(), (float) reqHeight / bitmap.getHeight()));
        if (scale == 1f && rotation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Upright picture scaled and centre-cropped to exactly width x height.
     */
    public Bitmap getExactSizeBitmap(String path, int width, int height) {
        Bitmap bitmap = checkExifAndManageRotation(path, Constants.IMAGE_SIZE, Constants.IMAGE_SIZE);
        if (bitmap == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * Decodes off the UI thread and hands the bitmap (or null) to callBack on the UI thread; a
     * cancelled task never calls back.
     */
    public AsyncTask<String, Void, Bitmap> fetchBitmapInBackground(final ICallBack callBack, String path,
                                                                 final int width, final int height) {
        return new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... paths) {
                return checkExifAndManageRotation(paths[0], width, height);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                callBack.onComplete(bitmap);
            }
        }.execute(path);
    }

    /**
     * Draws the view into a new bitmap of its size; null while the view has no size.
     */
    public Bitmap loadBitmapFromView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as a JPEG; returns path, or null when nothing was written.
     */
    public String saveBitmapToPath(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) ? path : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves into the app's photo folder under fileName, or a new name when fileName is null.
     */
    public String saveBitmap(Bitmap bitmap, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(),
                Constants.APP_NAME + File.separator + AppUtilityMethods.getInstance().DIR_PHOTOS);
        dir.mkdirs();
        return saveBitmapToPath(bitmap, new File(dir, fileName != null ? fileName : newFileName()).getPath());
    }

    public File getOutputMediaFile(Context context) {
        return new File(AppUtilityMethods.getInstance().getFilePathOfPhotos(context), newFileName());
    }

    private String newFileName() {
        return Constants.APP_NAME + "_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Asks the media scanner to add the file to the gallery; a null path is ignored.
     */
    public void updateGallery(Context context, String path) {
        if (path != null) {
            MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
        }
    }

    /**
     * Folder for camera shots, created when missing; MainActivity empties it.
     */
    public File getTempDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), Constants.APP_NAME + File.separator + "temp");
        dir.mkdirs();
        return dir;
    }
}
