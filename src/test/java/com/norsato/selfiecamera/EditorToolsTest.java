/*
 * Exercises ProEdit's sticker, frame, text and crop tools under Robolectric with native graphics,
 * starting each test from the same four-colour photo. Tests press the editor's buttons, list rows,
 * touch events and done menu item, then read pixels from the main image or from the saved file.
 * Text and crop run in separate SubActivity screens started for a result; the tests build those
 * screens from the request intent and hand their result back with receiveResult. Helpers idle the
 * main looper for 100 ms after each action, and pick also idles beforehand so that its list is
 * bound.
 */
package com.norsato.selfiecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norsato.selfiecamera.baseclass.BaseActivity;
import com.norsato.selfiecamera.model.Sticker;
import com.norsato.selfiecamera.ui.ProEdit;
import com.norsato.selfiecamera.ui.SubActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** ProEdit's stickers, frames, text and crop, driven through the editor's own screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorToolsTest {

    /**
     * The ProEdit screen, built again before each test.
     */
    private SubActivity editor;

    /** Opens ProEdit on a 200x100 photo in four quarters: red, green / blue, yellow. */
    @Before
    public void openEditor() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        Paint paint = new Paint();
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            // Quarter i lies at column i % 2 and row i / 2: i = 3 draws yellow from (100,50) to
            // (200,100).
            canvas.drawRect(i % 2 * 100, i / 2 * 50, i % 2 * 100 + 100, i / 2 * 50 + 50, paint);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Uses the same intent form that the collage uses to open ProEdit, with one image path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class)
                .setAction(ProEdit.class.getName())
                .putStringArrayListExtra("selected_images", new ArrayList<>(Collections.singletonList(file.getPath())))
                .putExtra("check", false);
        editor = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        idle();
    }

    @Test
    public void stickersLeftAreSavedWithoutEditMarks() throws Exception {
        click(editor, R.id.stickers);
        pick(editor, R.id.rvFramesCategory, 0);
        // Adds a sticker from category 0, goes back to the categories, then adds one from category
        // 1; the touches below find both at the layer centre.
        pick(editor, R.id.rvFrames, 0);
        editor.onBackPressed();
        pick(editor, R.id.rvFramesCategory, 1);
        pick(editor, R.id.rvFrames, 0);
        View layer = editor.findViewById(R.id.stickertext);
        float cx = layer.getWidth() / 2f, cy = layer.getHeight() / 2f;
        touch(layer, MotionEvent.ACTION_DOWN, cx, cy);   // the second sticker, on top, moves right
        touch(layer, MotionEvent.ACTION_MOVE, cx + 60, cy);
        touch(layer, MotionEvent.ACTION_UP, cx + 60, cy);
        touch(layer, MotionEvent.ACTION_DOWN, cx, cy);   // passes through it to the first one
        touch(layer, MotionEvent.ACTION_UP, cx, cy);
        // While the first sticker is selected, (cx-32, cy-32) is expected to hit its delete
        // handle.
        touch(layer, MotionEvent.ACTION_DOWN, cx - 32, cy - 32);   // the first one's delete handle
        touch(layer, MotionEvent.ACTION_UP, cx - 32, cy - 32);
        // Touching the remaining sticker puts it back in edit mode, so the save must still remove
        // its border and handles.
        touch(layer, MotionEvent.ACTION_DOWN, cx + 60, cy);   // the one left, in edit again
        touch(layer, MotionEvent.ACTION_UP, cx + 60, cy);
        done(editor);
        // Two done clicks are needed before the next screen starts with the saved file.
        done(editor);

        Intent next = shadowOf(editor).getNextStartedActivity();
        Bitmap saved = null;
        // Any string extra that names an existing file is taken as the saved picture.
        for (String key : next.getExtras().keySet()) {
            Object value = next.getExtras().get(key);
            if (value instanceof String && new File((String) value).isFile()) saved = BitmapFactory.decodeFile((String) value);
        }
        int x = (int) cx, y = (int) cy;
        // Reads the saved image at layer coordinates, so the moved sticker's centre is at (x + 60,
        // y).
        assertNear(stickerColor("1"), saved.getPixel(x + 60, y));
        assertNear(Color.RED, saved.getPixel(x - 10, y - 10));       // the deleted one is gone
        assertNear(Color.GREEN, saved.getPixel(x + 60 - 32, y - 20));   // no border, no handle
        assertNear(Color.GREEN, saved.getPixel(x + 60 - 28, y - 28));
    }

    @Test
    public void frameDoneIsKeptAndAnotherFrameBackIsDropped() {
        click(editor, R.id.frames);
        // Frame 0 confirmed with done must stay: the corner pixel shows the frame, and the photo's
        // red quarter still shows at (50,25).
        pick(editor, R.id.framelayout, 0);
        done(editor);
        assertNear(frameColor(R.drawable.frame_big1), shown().getPixel(1, 1));
        assertNear(Color.RED, shown().getPixel(50, 25));

        click(editor, R.id.frames);
        // Another frame is previewed and then backed out of, which must restore frame 0 and the
        // bottom toolbar.
        pick(editor, R.id.framelayout, 1);
        assertNear(frameColor(R.drawable.frame_big2), shown().getPixel(1, 1));
        editor.onBackPressed();
        assertNear(frameColor(R.drawable.frame_big1), shown().getPixel(1, 1));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.bottomlayout).getVisibility());
    }

    @Test
    public void styledTextFromTextScreenShowsInEditor() {
        click(editor, R.id.text);
        // Text opens a separate screen for a result, and it is built here from the request intent.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        SubActivity screen = Robolectric.buildActivity(SubActivity.class, request.intent).setup().get();
        TextView text = screen.findViewById(R.id.styeltext);
        click(screen, R.id.text);
        ((EditText) screen.findViewById(R.id.textSelected)).setText("Hi");
        // text opens the input field, and done confirms the typed words.
        click(screen, R.id.done);
        click(screen, R.id.color);
        View bar = screen.findViewById(R.id.colorSlider);
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth(), 1);   // the magenta end
        // cancel closes each tool's panel but keeps its change, as the checks below expect.
        click(screen, R.id.cancel);
        click(screen, R.id.shadow);
        ((SeekBar) screen.findViewById(R.id.sbShadow)).setProgress(10);
        click(screen, R.id.cancel);
        // Keeps the typeface from before the font pick, so the change can be detected.
        Typeface first = text.getTypeface();
        click(screen, R.id.font);
        pick(screen, R.id.rvFonts, 1);
        click(screen, R.id.cancel);
        assertEquals("Hi", text.getText().toString());
        assertEquals(10f, text.getShadowRadius(), 0f);
        assertNotSame(first, text.getTypeface());
        // Done on the text screen sets the result that is then handed to the editor.
        done(screen);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        idle();
        Bitmap shown = shown();
        // Counts magenta pixels across the photo; more than 30 means the text was drawn in the
        // chosen colour.
        int magenta = 0;
        for (int y = 0; y < shown.getHeight(); y++)
            for (int x = 0; x < shown.getWidth(); x++)
                if (near(Color.MAGENTA, shown.getPixel(x, y))) magenta++;
        assertTrue("text pixels: " + magenta, magenta > 30);
    }

    @Test
    public void cropSquareTurnedRightAndMirroredShowsInEditor() {
        SubActivity screen = openCrop();
        // Applies the square ratio, then rotate and mirror; done returns the result that is fed
        // back to the editor.
        click(screen, R.id.button1_1);
        click(screen, R.id.buttonRotateRight);
        click(screen, R.id.hflip);
        click(screen, R.id.buttonDone);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
        Bitmap shown = shown();
        // The largest centred square in the 200x100 photo is 100x100, taken from x = 50 to 150.
        assertEquals(100, shown.getWidth());
        assertEquals(100, shown.getHeight());
        // turned right and mirrored is the centre square turned over its diagonal
        assertNear(Color.RED, shown.getPixel(25, 25));
        assertNear(Color.BLUE, shown.getPixel(75, 25));
        assertNear(Color.GREEN, shown.getPixel(25, 75));
        assertNear(Color.YELLOW, shown.getPixel(75, 75));
    }

    @Test
    public void backFromStickerListReturnsToCategoriesThenDropsStickers() {
        // Keeps the shown bitmap so the photo can be compared after the stickers are dropped.
        Bitmap before = shown();
        click(editor, R.id.stickers);
        pick(editor, R.id.rvFramesCategory, 2);
        pick(editor, R.id.rvFrames, 1);
        assertEquals(1, stickerCount());
        // The first back only returns from the sticker list to the categories and keeps the
        // sticker.
        editor.onBackPressed();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rvFramesCategory).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.liststicker).getVisibility());
        assertEquals(1, stickerCount());
        // The second back leaves the tool, removes the sticker and must leave the photo
        // pixel-identical.
        editor.onBackPressed();
        assertEquals(0, stickerCount());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.bottomlayout).getVisibility());
        assertTrue(before.sameAs(shown()));
    }

    @Test
    public void stickerNotYetDownloadedLeavesItsViewEmpty() {
        ImageView view = new ImageView(editor);
        // A sticker whose image has not been downloaded is expected to leave the view without a
        // drawable.
        new Sticker(1, 1, "Love", "").setImage(view, editor);
        assertNull(view.getDrawable());
    }

    @Test
    public void cropRatiosCutTheLargestCentredRectangleAndFreeKeepsAll() {
        SubActivity screen = openCrop();
        int[][] cases = {{R.id.button1_1, 100, 100}, {R.id.button3_4, 75, 100}, {R.id.button4_3, 133, 100},
                {R.id.button9_16, 56, 100}, {R.id.button16_9, 177, 100}, {R.id.buttonCustom, 200, 100},
                {R.id.buttonFree, 200, 100}};
        // Each case picks a ratio, presses done and reads the crop size from
        // BaseActivity.selectedFrame. Cuts keep the full height of 100: 3:4 gives 75, 4:3 gives
        // 100*4/3 = 133 truncated, 9:16 gives 56 and 16:9 gives 177, while custom and free keep
        // 200x100.
        for (int[] c : cases) {
            click(screen, c[0]);
            click(screen, R.id.buttonDone);
            assertEquals(c[1] + "x" + c[2], BaseActivity.selectedFrame.bitmap.getWidth() + "x" + BaseActivity.selectedFrame.bitmap.getHeight());
        }
        // After done, the crop screen is expected to hold RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    private int stickerCount() {
        // Each added sticker is one child of the stickertext layer.
        return ((ViewGroup) editor.findViewById(R.id.stickertext)).getChildCount();
    }

    private SubActivity openCrop() {
        click(editor, R.id.crop);
        // peek leaves the request queued, so a test can still take it later with
        // getNextStartedActivityForResult.
        Intent intent = shadowOf(editor).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SubActivity.class, intent).setup().get();
    }

    private static void idle() {
        // Advances the looper clock by 100 ms, which runs posted work and short delays without
        // waiting on real threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void done(Activity activity) {
        // Presses the toolbar's done menu item.
        shadowOf(activity).clickMenuItem(R.id.action_done);
        idle();
    }

    private static void pick(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Idles first so the list has laid out and bound the row at this position.
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        // Builds a bare event with zero times and no meta state, then idles after dispatching it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    private Bitmap shown() {
        // The editor's current picture, read from mainimageview's drawable.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.mainimageview)).getDrawable()).getBitmap();
    }

    private int stickerColor(String folder) throws Exception {
        // Centre colour of the first asset in the folder, used as the expected colour of the moved
        // sticker.
        String name = editor.getAssets().list(folder)[0];
        Bitmap sticker = BitmapFactory.decodeStream(editor.getAssets().open(folder + "/" + name));
        return sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2);
    }

    private int frameColor(int drawable) {
        // The frame's top-left pixel, compared with the photo's corner after the frame is applied.
        return BitmapFactory.decodeResource(editor.getResources(), drawable).getPixel(0, 0);
    }

    /**
     * Allows less than 40 per channel: an expected red of 255 passes for 216 to 255. Alpha is
     * ignored.
     */
    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40 && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    private static void assertNear(int expected, int actual) {
        assertTrue(Integer.toHexString(expected) + " != " + Integer.toHexString(actual), near(expected, actual));
    }
}
