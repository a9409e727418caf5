/*
 * Drives the camera and collage screens end to end under Robolectric with native graphics.
 * CameraActivity takes pictures and starts SubActivity with the MainFrag action, the layout id and
 * the shot paths; MainFrag lays the shots out as a collage, saves it and passes the saved file on
 * to ProEdit. Every helper clicks a view and then idles the main looper so that posted work runs.
 * collage polls until Glide has put a real bitmap in every cell before any pixel is read. Saving
 * needs one drawn frame and a second of looper time, so saveAfterASecond must run before an edit
 * or share click is expected to start anything.
 */
package com.norsato.magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norsato.magic.ui.CameraActivity;
import com.norsato.selfiecamera.R;
import com.norsato.selfiecamera.model.LayoutDefinition;
import com.norsato.selfiecamera.ui.MainFrag;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraCollageTest {

    @Test
    public void twoByTwoLayoutShootsFourPicturesIntoASavedCollage() throws Exception {
        // A null intent starts the camera in plain capture mode; the retake test builds it from a
        // request intent instead.
        CameraActivity cam = camera(null);
        pick(cam, 2); // layout id 4, the 2x2 grid
        ImageView guide = cam.findViewById(R.id.ivFrameNumber);
        Bitmap before = null;
        for (int i = 0; i < 4; i++) {
            Bitmap now = ((BitmapDrawable) guide.getDrawable()).getBitmap();
            // Each of the four shots must switch the guide image to a different bitmap; the first
            // pass has nothing to compare with, hence the null check.
            assertTrue(before == null || !before.sameAs(now));
            before = now;
            shoot(cam);
        }
        // After the fourth shot the camera is expected to have started the collage screen,
        // carrying the layout id and the shot paths as extras.
        Intent intent = shadowOf(cam).getNextStartedActivity();
        assertEquals(MainFrag.class.getName(), intent.getAction());
        assertEquals(4, intent.getIntExtra("id", -1));
        ArrayList<String> shots = intent.getStringArrayListExtra("selected_images");

        SubActivity sub = collage(intent);
        // cells(sub) is the collage's inner grid, so the 2x2 layout must give it exactly four
        // children.
        assertEquals(4, cells(sub).getChildCount());
        // The collage is written to disk only after a drawn frame and one second, and edit waits
        // for that file.
        saveAfterASecond(sub);
        click(sub, R.id.editpage);
        Intent edit = shadowOf(sub).getNextStartedActivity();
        assertEquals(ProEdit.class.getName(), edit.getAction());
        // ProEdit receives the saved collage file as its first selected image.
        Bitmap saved = BitmapFactory.decodeFile(edit.getStringArrayListExtra("selected_images").get(0));
        int w = saved.getWidth(), h = saved.getHeight();
        for (int i = 0; i < 4; i++) {
            // Samples the centre of each quarter, with i % 2 choosing the column and i / 2 the
            // row: on a 400x400 collage, i = 3 reads (100 + 200, 100 + 200) = (300, 300), which
            // must match the fourth shot's colour.
            assertClose(colorOf(shots.get(i)), saved.getPixel(w / 4 + i % 2 * w / 2, h / 4 + i / 2 * h / 2));
        }
    }

    @Test
    public void timerCountsDownBeforeTheSinglePicture() throws Exception {
        CameraActivity cam = camera(null); // the first layout, one portrait picture, is set at start
        // With the timer on, a capture waits on a countdown that is shown in progressBarForTimer
        // instead of taking the picture at once.
        click(cam, R.id.ivTimer);
        shoot(cam);
        ProgressBar bar = cam.findViewById(R.id.progressBarForTimer);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar starts at 3, and nothing has been started yet because the shot waits for the
        // countdown to finish.
        assertEquals(3, bar.getProgress());
        assertNull(shadowOf(cam).getNextStartedActivity());
        for (int left = 2; left >= 0; left--) { // a second per step: each tick posts the next
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // On the last pass (left = 0) the bar is already hidden, so its progress is not
            // checked there.
            if (left > 0) assertEquals(left, bar.getProgress());
        }
        assertEquals(View.GONE, bar.getVisibility());
        Intent intent = shadowOf(cam).getNextStartedActivity();
        // Layout id 0 is the single portrait picture that the camera selects at start.
        assertEquals(0, intent.getIntExtra("id", -1));
        ViewGroup.LayoutParams lp = collage(intent).findViewById(R.id.frameLayoutCollage).getLayoutParams();
        // A portrait layout makes the collage frame taller than it is wide.
        assertTrue(lp.height > lp.width);

        // Back on the camera is expected to finish it.
        cam.findViewById(R.id.back).performClick();
        assertTrue(cam.isFinishing());
    }

    @Test
    public void squareSinglePictureTakesLayoutOne() throws Exception {
        // Writes a square 300x300 JPEG so that the collage sizes its frame from this picture's
        // shape.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "square.jpg");
        Bitmap square = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Builds by hand the intent the camera would send: the MainFrag action, layout id 0 and
        // one image path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class)
                .setAction(MainFrag.class.getName()).putExtra("id", 0)
                .putStringArrayListExtra("selected_images", new ArrayList<>(Collections.singletonList(file.getPath())));
        ViewGroup.LayoutParams lp = collage(intent).findViewById(R.id.frameLayoutCollage).getLayoutParams();
        // With layout 0 and a square picture the frame becomes square, unlike the portrait result
        // in the timer test.
        assertEquals(lp.width, lp.height);
    }

    @Test
    public void editWaitsForTheSaveAndLeavingEarlyDropsTheSave() throws Exception {
        // setup runs the lifecycle at once, so edit is clicked before any frame has been drawn and
        // therefore before the one-second save.
        ActivityController<SubActivity> early = Robolectric.buildActivity(SubActivity.class, shootSingle()).setup();
        click(early.get(), R.id.editpage);
        // Edit is expected to start nothing and to keep the screen open until the collage has been
        // saved.
        assertNull(shadowOf(early.get()).getNextStartedActivity());
        assertFalse(early.get().isFinishing());
        // Destroys the screen while the save is still pending.
        early.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the save would run detached
        // No "Saved Successfully" toast may appear, which shows that the pending save went away
        // with the activity.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void layoutForegroundIsReadFromAFramePath() throws Exception {
        // Writes a 30x40 PNG, so a foreground height of 40 shows that the bitmap was read from
        // this path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "frame.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LayoutDefinition layout = new LayoutDefinition(1, new ArrayList<>(), file.getPath(), "0", 30, 40, 1);
        assertEquals(40, layout.getForegroundBitmap(RuntimeEnvironment.getApplication().getResources()).getHeight());
    }

    @Test
    public void tappedCellIsRetakenThroughTheCamera() throws Exception {
        SubActivity sub = collage(shootSingle());
        // Drops anything the collage started during setup, so that the next lookup sees only what
        // the cell tap starts.
        shadowOf(sub).clearNextStartedActivities();
        cell(sub, 0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Tapping a cell opens a dialog, and its positive button asks for a retake.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(sub).getNextStartedActivityForResult();
        // The retake goes out through startActivityForResult with request code 103.
        assertEquals(103, request.requestCode);

        // Because the camera is built from the request intent, one shot returns a result and
        // finishes instead of opening a new collage.
        CameraActivity cam = camera(request.intent);
        shoot(cam);
        assertEquals(Activity.RESULT_OK, shadowOf(cam).getResultCode());
        assertTrue(cam.isFinishing());
        Intent result = shadowOf(cam).getResultIntent();
        // Feeds the camera's result back into the collage, which is expected to show the new
        // picture in cell 0.
        shadowOf(sub).receiveResult(request.intent, Activity.RESULT_OK, result);
        Bitmap shown = ((BitmapDrawable) cell(sub, 0).getDrawable()).getBitmap();
        assertClose(colorOf(result.getStringExtra("RESULT_IMAGE_PATH")), shown.getPixel(5, 5));
    }

    @Test
    public void collageSharesOpensThePolicyAndGoesBack() throws Exception {
        SubActivity sub = collage(shootSingle());
        saveAfterASecond(sub);
        // Each app-specific share button is expected to start no activity in this environment.
        for (int id : new int[]{R.id.shareInsta, R.id.sharewhatsapp, R.id.shareFacebook}) {
            click(sub, id);
            assertNull(shadowOf(sub).getNextStartedActivity());
        }
        // FileProvider keeps the folders of its first use, and each test has new ones.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        click(sub, R.id.share);
        // Share is expected to open a chooser whose wrapped intent carries the saved collage as a
        // stream URI.
        Intent chooser = shadowOf(sub).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        String policy = "http://privacy-policy.example/";
        // Registers a browser for the policy page so that the view intent resolves; the privacy
        // button must then start exactly that address.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(sub.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(policy)), browser);
        click(sub, R.id.privacy);
        assertEquals(policy, shadowOf(sub).getNextStartedActivity().getDataString());

        click(sub, R.id.back);
        // Back on the collage explicitly restarts the camera and finishes the collage.
        Intent back = shadowOf(sub).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(sub.isFinishing());
    }

    /**
     * setup runs the lifecycle up to visible, so views exist and are laid out before they are
     * looked up.
     */
    private static CameraActivity camera(Intent intent) {
        return Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
    }

    /**
     * Clicks the frame view inside the RecyclerView row at this adapter position, which must
     * already be bound, then idles so the layout switch runs.
     */
    private static void pick(CameraActivity cam, int position) {
        RecyclerView rv = cam.findViewById(R.id.rvFrames);
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.frame).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void shoot(Activity cam) {
        click(cam, R.id.ivCapture);
    }

    /** Idles after the click: butterknife takes clicks again only once the main looper ran. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes one picture with the default single portrait layout and returns the intent the camera
     * started for the collage.
     */
    private static Intent shootSingle() {
        CameraActivity cam = camera(null);
        shoot(cam);
        return shadowOf(cam).getNextStartedActivity();
    }

    /** Builds the collage screen and waits for Glide to load every cell. */
    private static SubActivity collage(Intent intent) throws Exception {
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        // Polls up to 200 times at 50 ms, about ten seconds, because Glide decodes on its own
        // threads in real time: sleeping lets them finish and idling delivers their results.
        for (int i = 0; i < 200 && !loaded(sub); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("cells not loaded", loaded(sub));
        return sub;
    }

    /**
     * True only when the grid exists and every cell holds a non-placeholder drawable; a grid with
     * no cells counts as loaded.
     */
    private static boolean loaded(SubActivity sub) {
        ViewGroup cells = cells(sub);
        // The null check covers the time before the grid view has been created.
        for (int i = 0; cells != null && i < cells.getChildCount(); i++) {
            Drawable d = cell(sub, i).getDrawable();
            if (d == null || d instanceof ColorDrawable) return false; // still the placeholder
        }
        return cells != null;
    }

    private static ViewGroup cells(Activity sub) {
        // The first child of the collage frame is the grid, which holds one view per cell.
        return (ViewGroup) ((ViewGroup) sub.findViewById(R.id.frameLayoutCollage)).getChildAt(0);
    }

    private static ImageView cell(Activity sub, int i) {
        // Each cell's ImageView is the first child of the cell view's first child.
        return (ImageView) ((ViewGroup) ((ViewGroup) cells(sub).getChildAt(i)).getChildAt(0)).getChildAt(0);
    }

    /** A first frame starts Glide's cross-fade; MainFrag saves the collage a second later. */
    private static void saveAfterASecond(SubActivity sub) {
        View decor = sub.getWindow().getDecorView();
        // Drawing the decor once into an off-screen bitmap supplies the first frame, which the
        // save waits for.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The toast text confirms that the save has finished.
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
    }

    private static int colorOf(String path) {
        // Reads a picture's colour at (5,5), the same point the retake test reads from the cell.
        return BitmapFactory.decodeFile(path).getPixel(5, 5);
    }

    /**
     * Allows less than 12 per channel: an expected red of 200 passes for 189 to 211. Alpha is not
     * compared.
     */
    private static void assertClose(int expected, int actual) {
        assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual),
                Math.abs(Color.red(expected) - Color.red(actual)) < 12
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }
}
