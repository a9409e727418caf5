/*
 * Opens ProEdit inside SubActivity with a generated two-colour JPEG, then checks sizing, the
 * compare button, reset, saving to the done screen, sharing, panel closing and back handling.
 * open() builds the intent that starts the editor and stores the activity in editor, which
 * shown(), edit() and the tests read, so open() must come before them. edit() stands in for the
 * text screen: it puts a green bitmap in BaseActivity.selectedFrame.bitmap and delivers RESULT_OK,
 * so later checks tell the edit from the original by green against red and blue. Colours are
 * compared with assertNear because JPEG compression and scaling shift pixel values.
 */
package com.norsato.selfiecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.norsato.magic.ui.CameraActivity;
import com.norsato.selfiecamera.baseclass.BaseActivity;
import com.norsato.selfiecamera.ui.DoneFragment;
import com.norsato.selfiecamera.ui.ProEdit;
import com.norsato.selfiecamera.ui.SubActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/** ProEdit opens a photo, compares, resets and saves to the done screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProEditTest {

    /**
     * The tests expect saved JPEGs in this folder on the emulated external storage, and they read
     * its contents to tell whether a save happened.
     */
    private final File photos = new File(Environment.getExternalStorageDirectory(), "Best Camera/Photos");
    private SubActivity editor;

    @Test
    public void landscapeAndRotatedPortraitOpenUprightSizedToScreen() throws Exception {
        // These display metrics give the screen size the editor must fit the picture into.
        int screenW = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        int screenH = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        open(photo(0), false);
        View view = editor.findViewById(R.id.mainimageview);
        // The 800x400 photo is 2:1, so the view takes the full screen width and half that as
        // height; a 320 px wide screen, for example, gives 320x160.
        assertEquals(screenW, view.getLayoutParams().width);
        assertEquals(screenW / 2, view.getLayoutParams().height);
        assertTrue(shown().getWidth() <= screenW);
        // Pixel (2, middle row) lies in the left half, which is red in the source, so the picture
        // is shown unflipped.
        assertNear(Color.RED, shown().getPixel(2, shown().getHeight() / 2));

        // ORIENTATION_ROTATE_90 means the stored landscape data must turn a quarter clockwise to
        // stand upright. That gives a 400x800 portrait: the view is twice as tall as wide (1 px
        // rounding allowed), the red left half moves to the top and the blue half to the bottom.
        open(photo(ExifInterface.ORIENTATION_ROTATE_90), false);
        view = editor.findViewById(R.id.mainimageview);
        assertTrue(view.getLayoutParams().height < screenH);
        assertEquals(view.getLayoutParams().height / 2, view.getLayoutParams().width, 1);
        assertEquals(shown().getHeight() / 2, shown().getWidth(), 1);
        assertTrue(shown().getHeight() <= screenH);
        assertNear(Color.RED, shown().getPixel(shown().getWidth() / 2, 2));
        assertNear(Color.BLUE, shown().getPixel(shown().getWidth() / 2, shown().getHeight() - 3));
    }

    @Test
    public void holdingCompareShowsOriginalReleasingShowsEdit() throws Exception {
        open(photo(0), false);
        Bitmap edited = edit();
        View compare = editor.findViewById(R.id.imgCompare);
        // While the compare view is held down, the unedited original is shown, and its corner is
        // red.
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertNear(Color.RED, shown().getPixel(2, 2));
        // Releasing brings back the edited bitmap, matched pixel for pixel by sameAs.
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(shown().sameAs(edited));
    }

    @Test
    public void resetAsksAndOkReturnsToOriginal() throws Exception {
        open(photo(0), false);
        edit();
        Toolbar toolbar = editor.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_reset).isVisible());
        // Reset asks first. While the dialog is up the picture is still green, and only the
        // positive button brings back the red and blue original.
        shadowOf(editor).clickMenuItem(R.id.action_reset);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNear(Color.GREEN, shown().getPixel(2, 2));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNear(Color.RED, shown().getPixel(2, 2));
        assertNear(Color.BLUE, shown().getPixel(shown().getWidth() - 3, 2));
    }

    @Test
    public void doneSavesEditedJpegTellsGalleryAndOpensDoneScreen() throws Exception {
        open(photo(0), false);
        Bitmap edited = edit();
        shadowOf(editor).clickMenuItem(R.id.action_done);
        idle();
        // Exactly one JPEG must be written. Its width matches the edited bitmap and its centre is
        // green, so the edit is saved rather than the original. Its path must also reach the media
        // scanner shadow.
        File[] saved = photos.listFiles();
        assertEquals(1, saved.length);
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(edited.getWidth(), jpeg.getWidth());
        assertNear(Color.GREEN, jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));

        Intent next = shadowOf(editor).getNextStartedActivity();
        // The done screen is reached through SubActivity again, with DoneFragment's class name as
        // the action, the same scheme open() uses for ProEdit.
        assertEquals(DoneFragment.class.getName(), next.getAction());
        SubActivity done = Robolectric.buildActivity(SubActivity.class, next).setup().get();
        Bitmap onScreen = ((BitmapDrawable) ((ImageView) done.findViewById(R.id.savedImage)).getDrawable()).getBitmap();
        assertNear(Color.GREEN, onScreen.getPixel(1, 1));
    }

    @Test
    public void doneScreenSharesContentUriThroughChooserAndBackClosesIt() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            solid(Color.GREEN).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The done screen is built straight from DoneFragment.getBundle with a cache file, without
        // going through the editor.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class)
                .setAction(DoneFragment.class.getName()).putExtras(DoneFragment.getBundle(file.getPath()));
        SubActivity done = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        // FileProvider keeps the folders of its first use, and each test has new ones.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The file is shared as a content URI under the app's FileProvider authority, not as a
        // file path, and it travels inside the EXTRA_INTENT of an ACTION_CHOOSER intent.
        done.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(done).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.norsato.selfiecamera.fileProvider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/saved.jpg"));

        done.onBackPressed();
        assertTrue(done.isFinishing());
    }

    @Test
    public void doneOrBackWithPanelOpenOnlyClosesThePanel() throws Exception {
        open(photo(0), false);
        // Each pair is a bottom-bar button and the panel it opens. Every panel is closed once with
        // done and once with back.
        int[][] panels = {{R.id.filter, R.id.rvFilters}, {R.id.beauty, R.id.fragment_beauty_skin_seekbar},
                {R.id.frames, R.id.framelayout}, {R.id.stickers, R.id.rvFramesCont}};
        for (int[] panel : panels) {
            for (boolean done : new boolean[]{true, false}) {
                editor.findViewById(panel[0]).performClick();
                idle();
                assertEquals(View.VISIBLE, editor.findViewById(panel[1]).getVisibility());
                if (done) shadowOf(editor).clickMenuItem(R.id.action_done);
                else editor.onBackPressed();
                idle();
                // Either way only the panel closes and the bottom bar returns. The checks after
                // the loop show that nothing finished, nothing started and nothing was saved.
                assertEquals(View.GONE, editor.findViewById(panel[1]).getVisibility());
                assertEquals(View.VISIBLE, editor.findViewById(R.id.bottomlayout).getVisibility());
            }
        }
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());
        // The folder may not exist, and list() would then give null, so exists() is checked first.
        assertFalse(photos.exists() && photos.list().length > 0);
    }

    @Test
    public void failedSaveOpensNoDoneScreen() throws Exception {
        photos.getParentFile().mkdirs();
        // With a plain file at the Photos path, no JPEG can be written inside it. The save fails,
        // so neither the done screen nor the media scanner may be reached.
        assertTrue(photos.createNewFile());   // a file where the folder should be
        open(photo(0), false);
        shadowOf(editor).clickMenuItem(R.id.action_done);
        idle();
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    @Test
    public void backWithNoPanelClosesEditorAndFromCameraReturnsToIt() throws Exception {
        open(photo(0), false);
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());

        // The true here is sent as the check extra. Then back also starts CameraActivity with
        // FLAG_ACTIVITY_CLEAR_TOP; with false, back only finishes.
        open(photo(0), true);
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        Intent camera = shadowOf(editor).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertTrue((camera.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** An 800x400 JPEG, left half red and right half blue, with the given EXIF orientation. */
    private static String photo(int orientation) throws Exception {
        // Starts all blue, then paints columns 0 to 399 red, so the left half is red.
        Bitmap bitmap = solid(Color.BLUE);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) bitmap.setPixel(x, y, Color.RED);
        }
        // The orientation is part of the name, so each variant gets its own file. Orientation 0
        // writes no EXIF tag at all.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + orientation + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        if (orientation != 0) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return file.getPath();
    }

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Opens ProEdit as MainActivity does after a photo is picked. */
    private void open(String path, boolean fromCamera) {
        // selected_images carries the one path as a list, and check tells the editor whether it
        // came from the camera.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class)
                .setAction(ProEdit.class.getName())
                .putStringArrayListExtra("selected_images", new ArrayList<>(Collections.singletonList(path)))
                .putExtra("check", fromCamera);
        editor = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        // Idling after setup lets the picture loading that the editor posts finish before the
        // tests read the view.
        idle();
    }

    /** A green picture handed back by the text screen, as its result arrives. */
    private Bitmap edit() {
        editor.findViewById(R.id.text).performClick();
        // The text button starts an activity for a result, and its intent is needed later to
        // deliver that result.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The green bitmap is sized like the shown one, so the done test can compare the saved
        // width with it.
        Bitmap edited = Bitmap.createBitmap(shown().getWidth(), shown().getHeight(), Bitmap.Config.ARGB_8888);
        edited.eraseColor(Color.GREEN);
        BaseActivity.selectedFrame.bitmap = edited;
        // The result intent is empty, yet the shown picture must become the green bitmap, so the
        // editor takes it from the static selectedFrame field.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, new Intent());
        idle();
        assertTrue(shown().sameAs(edited));
        return edited;
    }

    private Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.mainimageview)).getDrawable()).getBitmap();
    }

    private static void idle() {
        // Five rounds of a 40 ms real sleep and 2 ms of looper time give background threads about
        // 200 ms, with main-thread posts run between rounds.
        for (int i = 0; i < 5; i++) {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
        }
    }

    private static void assertNear(int expected, int actual) {
        // Each channel must be within 39 of the expected value. Expected ff0000 against actual
        // f00a05 passes, with differences of 15, 10 and 5.
        assertTrue(Integer.toHexString(expected) + " != " + Integer.toHexString(actual),
                Math.abs(Color.red(expected) - Color.red(actual)) < 40
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }
}
