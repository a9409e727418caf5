/*
 * Gathers app-wide helpers behind a lazily created singleton. They launch intents to view, share
 * or pick media, start the camera and open store pages; check for installed packages and
 * connectivity; show Snackbars and the keyboard; and format dates, sizes and durations. Several
 * launch methods cast the given Context to BaseActivity, so callers pass an activity, and most
 * catch a failed launch and only print it. The per-app share methods test the package with
 * isAppInstalled, then delegate to shareImage or show a Snackbar. Storage helpers build folders
 * under external storage named after the app name resource, creating them on demand, and count
 * their entries.
 */
package com.norsato.selfiecamera.utility;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.norsato.selfiecamera.R;
import com.norsato.selfiecamera.baseclass.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class AppUtilityMethods {

    /**
     * Created by the first getInstance call and returned unchanged by every later one.
     */
    private static AppUtilityMethods instance = null;

    /**
     * Subfolder names that the getFilePathOf methods pass to getFilePath as the last path segment.
     */
    public final String DIR_APP = "Apps";
    public final String DIR_FILES = "Files";
    public final String DIR_MUSIC = "Music";
    public final String DIR_PHOTOS = "Photos";
    public final String DIR_VIDEOS = "Videos";


    /**
     * Request codes for startActivityForResult, so the calling activity's onActivityResult can
     * tell gallery, camera and multi-select results apart.
     */
    public static final int RESULT_LOAD_IMAGE = 201;
    public static final int LOAD_IMG_CAMERA = 202;
    public static final int RESULT_LOAD_MULTI_IMAGE = 203;


    /**
     * Private so that instances come only from getInstance.
     */
    private AppUtilityMethods() {

    }


    public static AppUtilityMethods getInstance() {

        if (instance == null) {
            instance = new AppUtilityMethods();
        }

        return instance;
    }

    /**
     * Reads Settings.Secure.ANDROID_ID through the context's content resolver.
     */
    public String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Shares this app's own installed package file, located through ApplicationInfo.sourceDir, as
     * a file Uri with the package archive MIME type. The intent is limited to the
     * com.android.bluetooth package, and any exception during the launch is logged and swallowed.
     */
    public void shareApk(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            File srcFile = new File(info.sourceDir);
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("application/vnd.android.package-archive");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(srcFile));
            share.setPackage("com.android.bluetooth");
            context.startActivity(share);
        } catch (Exception e) {
            Log.e("ShareApp", e.getMessage());
        }
    }

    public void viewPhoto(Context context, String fileToView) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        File file = new File(fileToView);
        intent.setDataAndType(Uri.fromFile(file), "image/*");
        try {
            BaseActivity appCompatActivity = (BaseActivity) context;
            appCompatActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void viewVideo(Context context, String fileToView) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        File file = new File(fileToView);
        intent.setDataAndType(Uri.fromFile(file), "video/*");
        try {
            BaseActivity appCompatActivity = (BaseActivity) context;
            appCompatActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void viewMusic(Context context, String fileToView) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        File file = new File(fileToView);
        intent.setDataAndType(Uri.fromFile(file), "audio/*");
        try {
            BaseActivity appCompatActivity = (BaseActivity) context;
            appCompatActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the system to open the file as a package archive, with FLAG_ACTIVITY_NEW_TASK set on
     * the intent; failures are only printed.
     */
    public void installApk(Context context, String fileToInstall) {
        Intent install = new Intent();
        install.setAction(Intent.ACTION_VIEW);
        File file = new File(fileToInstall);
        install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            BaseActivity appCompatActivity = (BaseActivity) context;
            appCompatActivity.startActivity(install);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a single-image picker over external MediaStore images; the result returns to the
     * activity under RESULT_LOAD_IMAGE.
     */
    public void openGallery(Context context) {
        try {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            BaseActivity appCompatActivity = (BaseActivity) context;
            appCompatActivity.startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests multiple selection through EXTRA_ALLOW_MULTIPLE. When the Google Photos package is
     * installed the intent targets it directly; otherwise the system picks a handler. Results
     * return under RESULT_LOAD_MULTI_IMAGE.
     */
    public void openGalleryForMultiImageSelect(Context context) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        if (isAppInstalled(context, "com.google.android.apps.photos")) {
            photoPickerIntent.setPackage("com.google.android.apps.photos");
        }
        try {
            BaseActivity appCompatActivity = (BaseActivity) context;
            appCompatActivity.startActivityForResult(photoPickerIntent, RESULT_LOAD_MULTI_IMAGE);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }




    /**
     * Inserts a MediaStore image row first, and EXTRA_OUTPUT tells the camera app to write the
     * photo to that Uri. The Uri is returned so the caller can read the picture once
     * LOAD_IMG_CAMERA comes back. The method returns null when no camera activity exists, and the
     * inserted row is left in place in that case.
     */
    public Uri openCamera(Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New_Picture");

        values.put(MediaStore.Images.Media.DESCRIPTION, context.getString(R.string.app_name));

        Uri mCapturedImageURI = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);

        try {
            // Only ActivityNotFoundException is caught here, so a context that is not a
            // BaseActivity throws ClassCastException out to the caller.
            BaseActivity appCompatActivity = (BaseActivity) context;
            appCompatActivity.startActivityForResult(takePictureIntent, LOAD_IMG_CAMERA);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return mCapturedImageURI;
    }



    /**
     * Each shareImageOn method has this shape. It returns true after handing the file to
     * shareImage for one package, or false after a short Snackbar saying the app is missing; with
     * a null view nothing shows. true means only that the package exists, since shareImage
     * swallows a failed launch.
     */
    public boolean shareImageOnAllo(Context context, String filePath, View view) {

        if (isAppInstalled(context, "com.google.android.apps.fireball")) {
            shareImage(context, filePath, "com.google.android.apps.fireball");
            return true;

        } else {
            showSnackBar(view, context.getString(R.string.allo_not_installed));
            return false;
        }
    }

    public boolean shareImageOnInstagram(Context context, String filePath, View view) {

        if (isAppInstalled(context, "com.instagram.android")) {

            shareImage(context, filePath, "com.instagram.android");
            return true;

        } else {
            showSnackBar(view, context.getString(R.string.instagram_not_installed));
            return false;
        }
    }

    public boolean shareImageOnFacebook(Context context, String filePath, View view) {
        if (isAppInstalled(context, "com.facebook.katana")) {
            shareImage(context, filePath, "com.facebook.katana");
            return true;
        } else {
            showSnackBar(view, context.getString(R.string.facebook_not_installed));
            return false;
        }
    }

    public boolean shareImageOnWhatsApp(Context context, String filePath, View view) {
        if (isAppInstalled(context, "com.whatsapp")) {
            shareImage(context, filePath, "com.whatsapp");
            return true;
        } else {
            showSnackBar(view, context.getString(R.string.whatsapp_not_installed));
            return false;
        }
    }

    public boolean shareImageOnTwitter(Context context, String filePath, View view) {
        if (isAppInstalled(context, "com.twitter.android")) {
            shareImage(context, filePath, "com.twitter.android");
            return true;
        } else {
            showSnackBar(view, context.getString(R.string.twitter_not_installed));
            return false;
        }
    }

    /**
     * Checks and targets the same package as shareImageOnMail, with the same missing-app message.
     */
    public boolean shareImageOnEmail(Context context, String filePath, View view) {
        if (isAppInstalled(context, "com.google.android.gm")) {
            shareImage(context, filePath, "com.google.android.gm");
            return true;
        } else {
            showSnackBar(view, context.getString(R.string.gmail_not_installed));
            return false;
        }
    }

    public boolean shareImageOnMessanger(Context context, String filePath, View view) {
        if (isAppInstalled(context, "com.google.android.apps.messaging")) {
            shareImage(context, filePath, "com.google.android.apps.messaging");
            return true;
        } else {
            showSnackBar(view, context.getString(R.string.messanger_not_installed));
            return false;
        }
    }
    /**
     * Behaves exactly like shareImageOnEmail.
     */
    public boolean shareImageOnMail(Context context, String filePath, View view) {
        if (isAppInstalled(context, "com.google.android.gm")) {
            shareImage(context, filePath, "com.google.android.gm");
            return true;
        } else {
            showSnackBar(view, context.getString(R.string.gmail_not_installed));
            return false;
        }
    }

    public boolean shareImageOnSnapchat(Context context, String filePath, View view) {
        if (isAppInstalled(context, "com.snapchat.android")) {
            shareImage(context, filePath, "com.snapchat.android");
            return true;
        } else {
            showSnackBar(view, context.getString(R.string.snapchat_not_installed));
            return false;
        }
    }

    public boolean shareImageOnPinterest(Context context, String filePath, View view) {
        if (isAppInstalled(context, "com.pinterest")) {
            shareImage(context, filePath, "com.pinterest");
            return true;
        } else {
            showSnackBar(view, context.getString(R.string.pinterest_not_installed));
            return false;
        }
    }

    /**
     * Launches the URL only when some activity resolves it, so with no handler nothing happens and
     * nothing is thrown.
     */
    public void openPrivacyPolicy(Context context, String privacyPolicyUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyUrl));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }

    }



    /**
     * developerName is concatenated into both URIs without encoding, so it must already be valid
     * inside a query string.
     */
    public void moreAppInPlayStore(Context context, String developerName) {
        try {
            // The store app is tried first; without one, the catch opens the web page in a
            // browser, if there is one.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + developerName));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + developerName));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }

    }

    /**
     * Wraps the file in a FileProvider content Uri whose authority is the app package name plus
     * .fileProvider, and grants the receiver read access. A non-null packageName sends straight to
     * that app, while null shows a chooser. Only ActivityNotFoundException is caught, so
     * getUriForFile's exception for a file outside the provider's paths reaches the caller.
     */
    public void shareImage(Context context, String fileToShare, String packageName) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            // The type is image/jpeg whatever the file's real format.
            share.setType("image/jpeg");

            Uri photoUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", new File(fileToShare));
            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM, photoUri);
            share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name));
            if (packageName != null) {
                share.setPackage(packageName);
                context.startActivity(share);

            } else {
                context.startActivity(Intent.createChooser(share, context.getString(R.string.share_using)));
            }

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same flow as shareImage with application/pdf and no EXTRA_TEXT.
     */
    public void sharePDF(Context context, String fileToShare, String packageName) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("application/pdf");

            Uri photoUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", new File(fileToShare));
            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM, photoUri);
            if (packageName != null) {
                share.setPackage(packageName);
                context.startActivity(share);

            } else {
                context.startActivity(Intent.createChooser(share, context.getString(R.string.share_using)));
            }

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always goes through a chooser, with the app name as the subject.
     */
    public void shareTextPlain(Context context, String textToShare) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            share.putExtra(android.content.Intent.EXTRA_TEXT, textToShare);

            context.startActivity(Intent.createChooser(share, context.getString(R.string.share_using)));

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A NameNotFoundException from getPackageInfo means the package is absent; the activity data
     * requested by GET_ACTIVITIES is discarded.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }



    /**
     * The mailto Uri carries emailId as the recipient, so only apps handling SENDTO with mailto
     * appear in the chooser.
     */
    public void shareUsingEmail(Context context, String subject, String message, String emailId, String chooserTitle) {

        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailId, null));
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        try {
            context.startActivity(Intent.createChooser(sendIntent, chooserTitle));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the store app's market URI, then falls back to the web page. Unlike
     * moreAppInPlayStore, the fallback is launched without resolveActivity, so
     * ActivityNotFoundException escapes when nothing handles http.
     */
    public void showAppInPlayStore(Context context) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
            context.startActivity(intent);
        }
    }




    public void copyText(Context context, String textToCopy) {

        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text also serves as the clip's label.
        android.content.ClipData clip = android.content.ClipData.newPlainText(textToCopy, textToCopy);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Each Snackbar helper does nothing for a null view.
     */
    public void showSnackBar(View view, String text) {
        if (view != null) {
            Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT);
            snackbar.show();
        }
    }

    public void showSnackBarIndefinite(View view, String text) {
        if (view != null) {
            // The click parameter shadows the outer view, so the ok action hides the view the
            // listener receives, not the anchor passed in.
            Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_INDEFINITE).setAction("ok", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setVisibility(View.GONE);
                }
            });
            snackbar.show();
        }
    }

    public void showSnackBar(View view, String text, String actionText, View.OnClickListener onClickListener) {
        if (view != null) {
            Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG).setAction(actionText, onClickListener);
            snackbar.show();
        }
    }

    /**
     * Returns false for a null context or on any exception, and true only when an active network
     * exists and reports itself connected.
     */
    public boolean isNetworkOnline(Context context) {

        boolean status;
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                status = true;
            } else {
                status = false;
            }

        } catch (Exception e) {
            status = false;
            e.printStackTrace();
        }

        return status;
    }

    /**
     * getWindowManager needs an activity, so a context that is not an AppCompatActivity throws
     * ClassCastException.
     */
    public DisplayMetrics getDisplayMetrics(Context context) {

        DisplayMetrics dm = new DisplayMetrics();
        AppCompatActivity appCompatActivity = (AppCompatActivity) context;
        appCompatActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * Both ends are inclusive. randInt(3, 5) calls nextInt(3) and adds 3, giving 3, 4 or 5. If max
     * is below min, the bound is zero or negative and nextInt throws.
     */
    public int randInt(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * Resolves the theme's actionBarSize attribute in pixels, or 0 when it is unset, and recycles
     * the TypedArray before returning.
     */
    public int getActionBarHeight(Context context) {

        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();
        return mActionBarSize;
    }

    /**
     * Slides the view down from its own position by its full height over 500 ms, and setFillAfter
     * keeps it at the end position. The view is made VISIBLE at the same moment the animation
     * starts.
     */
    public void animate(View rl) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(500);
        animation.setFillAfter(true);
        rl.startAnimation(animation);
        rl.setVisibility(View.VISIBLE);
    }

    /**
     * Scales to milliseconds, so 0 seconds also yields the # placeholder.
     */
    public String getDateFromSec(long seconds) {
        long milliSeconds = seconds * 1000;
        return getDateFromMilliSec(milliSeconds);
    }

    /**
     * 0 is treated as no date and returns #. Other values use the pattern MMM dd,yyyy with US
     * month names, no space after the comma and the default time zone.
     */
    public String getDateFromMilliSec(long milliSeconds) {

        if (milliSeconds == 0) {
            return "#";
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd,yyyy", Locale.US);
        return dateFormat.format(new Date(milliSeconds));
    }

    /**
     * Same as getDateFromMilliSec, adding two spaces and a 24-hour time.
     */
    public String getDateTimeFromMilliSec(long milliSeconds) {
        if (milliSeconds == 0) {
            return "#";
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd,yyyy  HH:mm:ss", Locale.US);
        return dateFormat.format(new Date(milliSeconds));
    }

    /**
     * Picks the largest unit the size reaches and prints one decimal. 1536 bytes is below MB, so
     * it prints 1536 / 1024 as 1.5 KB, and 512 bytes prints 512.0 B. String.format uses the
     * default locale, which decides the decimal separator.
     */
    public String getHumanReadableSize(long bytes) {
        double KB = 1024;
        double MB = KB * KB;
        double GB = MB * KB;

        if (bytes < KB) {
            return String.format("%1$.1f B", (double) bytes);

        } else if (bytes < MB) {
            return String.format("%1$.1f KB", bytes / KB);

        } else if (bytes < GB) {
            return String.format("%1$.1f MB", bytes / MB);

        } else {
            return String.format("%1$.1f GB", bytes / GB);
        }
    }

    /**
     * Splits into hours, minutes and seconds, padding values under 10 to two digits, and hours are
     * not capped. 90061000 ms is 90061 s, which becomes 1501 min 1 s and then 25 h 1 min, so the
     * result is 25:01:01. Anything under one second shows --:--:-- instead of 00:00:00.
     */
    public String convertMillisecondsToHours(long miliseconds) {
        long seconds = miliseconds / 1000;
        long minutes = 0;
        long hours = 0;

        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds = seconds % 60;
        }

        if (minutes >= 60) {
            hours = minutes / 60;
            minutes = minutes % 60;
        }

        StringBuffer timeBuffer = new StringBuffer();
        timeBuffer.append(roundWithoutDecimal(hours)).append(":").append(roundWithoutDecimal(minutes)).append(":").append(roundWithoutDecimal(seconds));
        String result = new String(timeBuffer);
        if (result.equals("00:00:00")) {
            result = "--:--:--";
        }

        return result;
    }

    /**
     * Left-pads a single digit with one zero; longer values pass through unchanged.
     */
    private String roundWithoutDecimal(long seconds) {
        String roundedSecond = String.valueOf(seconds);
        if (roundedSecond.length() == 1)
            roundedSecond = "0" + roundedSecond;

        return roundedSecond;
    }

    /**
     * The suffix test is case-sensitive, so a name ending in .JPG returns false.
     */
    public boolean isPhoto(String file) {
        if (file.endsWith(".jpg") || file.endsWith(".png") || file.endsWith(".gif") || file.endsWith(".jpeg")) {
            return true;
        }
        return false;
    }

    /**
     * Same case-sensitive suffix test as isPhoto.
     */
    public boolean isVideo(String file) {
        if (file.endsWith(".mp4") || file.endsWith(".3gp") || file.endsWith(".mkv")) {
            return true;
        }
        return false;
    }

    /**
     * Same case-sensitive suffix test as isPhoto.
     */
    public boolean isMusic(String file) {

        if (file.endsWith(".mp3") || file.endsWith(".mp2") || file.endsWith(".wav") || file.endsWith(".aac")) {
            return true;
        }
        return false;
    }

    public File getFilePathOfVideo(Context context) {
        return getFilePath(context, DIR_VIDEOS);
    }

    public File getFilePathOfPhotos(Context context) {
        return getFilePath(context, DIR_PHOTOS);
    }

    public File getFilePathOfMusic(Context context) {
        return getFilePath(context, DIR_MUSIC);
    }

    public File getFilePathOfApps(Context context) {
        return getFilePath(context, DIR_APP);
    }

    /**
     * Places a folder named after the app name string, with fileType below it, directly under
     * external storage, and creates any missing parents. It returns null only when the folder is
     * absent and mkdirs fails.
     */
    public File getFilePath(Context context, String fileType) {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name) + File.separator + fileType);
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }
        return mediaStorageDir;
    }

    /**
     * Counts the entries in the videos folder, or returns 0 when it cannot be created or listed;
     * the three counters below do the same for their own folders.
     */
    public int getReceivedVideosCount(Context context) {
        return getFileCount(getFilePathOfVideo(context));
    }

    public int getReceivedPhotosCount(Context context) {
        return getFileCount(getFilePathOfPhotos(context));
    }

    public int getReceivedMusicCount(Context context) {
        return getFileCount(getFilePathOfMusic(context));
    }

    public int getReceivedAppsCount(Context context) {
        return getFileCount(getFilePathOfApps(context));
    }

    /**
     * list() returns null when the path is not a readable directory, so that case and a null path
     * both count as 0. Subfolders count as entries too.
     */
    private int getFileCount(File filePath) {
        if (filePath != null) {
            String[] list = filePath.list();
            if (list != null)
                return list.length;
        }
        return 0;
    }


    /**
     * Multiplies dp by the display density and rounds, so 16 dp at density 2.0 gives 32 px.
     */
    public int dipToPixels(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics));
    }

    /**
     * SHOW_IMPLICIT marks this as an implicit request to show the soft keyboard for the given
     * EditText.
     */
    public void showKeyboard(Context context, EditText etxt) {

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etxt, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Uses the EditText's window token, so the view must be attached to a window; HIDE_NOT_ALWAYS
     * keeps a keyboard the user opened explicitly.
     */
    public void hideKeyboard(Context context, EditText etxt) {

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etxt.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Shows a long Snackbar with the no-network string resource, and does nothing for a null view.
     */
    public void showNoNetworkSnackBar(View view) {
        if (view != null) {
            Snackbar.make(view, R.string.no_network, Snackbar.LENGTH_LONG).show();
        }

    }



}
