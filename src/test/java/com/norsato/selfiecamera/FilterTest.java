/*
 * Checks ProEdit's filters and beauty levels, the lock on paid filter types, and the FilterFrag
 * screen, under Robolectric with native graphics. Each editor test writes a checkerboard JPEG,
 * opens ProEdit on it and keeps the shown bitmap as the original. Taps, swipes and menu clicks
 * then follow, each ending in settle so that worker threads finish and their posts run. Results
 * are compared with MagicFilterFactory.render on the same source, and assertSame shows that done
 * kept a bitmap or that back restored it. PaidApp replaces the application in the one test that
 * needs the purchase.
 */
package com.norsato.selfiecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsato.selfiecamera.baseclass.BaseActivity;
import com.norsato.selfiecamera.model.Frame;
import com.norsato.selfiecamera.ui.App;
import com.norsato.selfiecamera.ui.FilterFrag;
import com.norsato.selfiecamera.ui.ProEdit;
import com.norsato.selfiecamera.ui.SubActivity;
import com.seu.magicfilter.filter.helper.MagicFilterFactory;
import com.seu.magicfilter.filter.helper.MagicFilterType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Filters and beauty in ProEdit, the purchase lock, and the FilterFrag screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterTest {

    /** The purchase made valid from test code alone. */
    public static class PaidApp extends App {
        @Override
        public boolean getPurchaseValid() {
            // Always reports a valid purchase, so locked types apply.
            return true;
        }
    }

    /**
     * The screen under test, set either by openEditor or by the FilterFrag test.
     */
    private SubActivity activity;

    @Test
    public void tappedFilterShowsItsLookAndNameDoneKeepsItBackDropsIt() throws Exception {
        Bitmap original = openEditor();
        click(R.id.filter);
        RecyclerView list = activity.findViewById(R.id.rvFilters);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The list holds one row per MagicFilterType.
        assertEquals(MagicFilterType.values().length, list.getAdapter().getItemCount());

        // Row 2 is COOL, as both the render comparison and the "Cool" name show.
        tapFilter(2);
        Bitmap cool = shown();
        assertTrue(cool.sameAs(MagicFilterFactory.render(original, MagicFilterType.COOL)));
        TextView name = activity.findViewById(R.id.textnew);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("Cool", name.getText().toString());
        // The name label hides itself after 200 ms, and settle keeps the clock short of that, so
        // it was still visible just before this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, name.getVisibility());

        // done hides the list and keeps the filtered bitmap instance itself.
        shadowOf(activity).clickMenuItem(R.id.action_done);
        assertEquals(View.GONE, list.getVisibility());
        assertSame(cool, shown());

        click(R.id.filter);
        tapFilter(3);
        assertFalse(shown().sameAs(cool));
        // Back drops the unconfirmed filter and restores the previous bitmap instance.
        activity.onBackPressed();
        assertSame(cool, shown());
    }

    @Test
    public void beautyLevelsSmoothMoreEachStepDoneKeepsBackDrops() throws Exception {
        Bitmap original = openEditor();
        click(R.id.beauty);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_beauty_skin_seekbar).getVisibility());

        click(R.id.beauty1);
        Bitmap one = shown();
        click(R.id.beauty3);
        Bitmap three = shown();
        // Each higher level is expected to smooth the checkerboard more, and level 0 gives back
        // the original pixels.
        assertTrue(roughness(original) > roughness(one));
        assertTrue(roughness(one) > roughness(three));
        click(R.id.beauty0);
        assertTrue(shown().sameAs(original));
        // Applies level 3 again so that done has it to keep.
        click(R.id.beauty3);
        three = shown();

        shadowOf(activity).clickMenuItem(R.id.action_done);
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_beauty_skin_seekbar).getVisibility());
        assertSame(three, shown());

        click(R.id.beauty);
        click(R.id.beauty5);
        assertTrue(roughness(shown()) < roughness(three));
        activity.onBackPressed();
        assertSame(three, shown());
    }

    @Test
    public void filterScreenWritesTheFilteredPictureBackAndClosesOk() throws Exception {
        // FilterFrag reads its picture from BaseActivity.selectedFrame, so the frame is set before
        // the screen is built.
        Frame frame = new Frame(0, 0, 160, 120, false, null);
        frame.bitmap = picture();
        frame.isEdited = true;
        BaseActivity.selectedFrame = frame;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class)
                .setAction(FilterFrag.class.getName());
        activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        settle();

        // Row 3 is SEPIA, as the final render comparison shows.
        tapFilter(3);
        shadowOf(activity).clickMenuItem(R.id.action_done);
        settle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Done writes the filtered bitmap back into selectedFrame before finishing with RESULT_OK.
        assertTrue(BaseActivity.selectedFrame.bitmap.sameAs(MagicFilterFactory.render(picture(), MagicFilterType.SEPIA)));
    }

    @Test
    public void lockedTypeChangesNothingForUnpaidUser() throws Exception {
        Bitmap original = openEditor();
        click(R.id.filter);
        // For an unpaid user, row 1 shows a lock and row 2 shows none.
        assertEquals(View.VISIBLE, lockOf(1).getVisibility());
        assertEquals(View.GONE, lockOf(2).getVisibility());

        tapFilter(1);
        // A tap on a locked row changes neither the picture nor the factory's current type.
        assertSame(original, shown());
        assertEquals(MagicFilterType.NONE, MagicFilterFactory.getCurrentFilterType());
    }

    @Test
    @Config(application = PaidApp.class)
    public void lockedTypeAppliesOnceBought() throws Exception {
        Bitmap original = openEditor();
        click(R.id.filter);
        // With PaidApp the lock is hidden, and row 1 applies WARM.
        assertEquals(View.GONE, lockOf(1).getVisibility());

        tapFilter(1);
        assertTrue(shown().sameAs(MagicFilterFactory.render(original, MagicFilterType.WARM)));
    }

    @Test
    public void swipesWrapAtBothEndsSkipNoneAndApplyOnlyUnlocked() throws Exception {
        Bitmap original = openEditor();
        click(R.id.filter);
        TextView name = activity.findViewById(R.id.textnew);

        // right from the first type wraps to the last; 17, 16 and 15 are locked
        for (int i = 0; i < 3; i++) {
            // Each of the first three swipes lands on a locked type, so the same bitmap instance
            // stays shown.
            swipe(200);
            assertSame(original, shown());
        }
        // The fourth swipe lands on the next type, Dusk, and applies it.
        swipe(200);
        assertEquals("Dusk", name.getText().toString());
        Bitmap dusk = shown();
        assertTrue(dusk.sameAs(MagicFilterFactory.render(original, MagicFilterType.DUSK)));

        // left past the last type wraps to the first (no filter), then 1 is locked and 2 applies
        for (int i = 0; i < 3; i++) {
            // Left swipes step back through the same three locked types and keep Dusk shown.
            swipe(-200);
            assertSame(dusk, shown());
        }
        // The fourth wraps to the first type, which gives back the original pixels.
        swipe(-200);
        assertTrue(shown().sameAs(original));
        Bitmap none = shown();
        // Type 1 is locked, so the no-filter bitmap stays; the following swipe reaches Cool.
        swipe(-200);
        assertSame(none, shown());
        swipe(-200);
        assertEquals("Cool", name.getText().toString());
    }

    /** Opens ProEdit on a JPEG written here and returns the photo it shows. */
    private Bitmap openEditor() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            picture().compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class)
                .setAction(ProEdit.class.getName())
                .putStringArrayListExtra("selected_images", new ArrayList<>(Collections.singletonList(file.getPath())))
                .putExtra("check", false);
        activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        settle();
        // Returns the bitmap ProEdit decoded rather than picture(), so later comparisons use what
        // the editor holds.
        return shown();
    }

    /** A checkerboard, so that smoothing shows. */
    private static Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 120; y++) {
                // Squares are 8 pixels wide: (0,0) gives 0, which is even, so it is red-ish, while
                // (8,0) gives 1, which is odd, so it is blue-ish.
                bitmap.setPixel(x, y, (x / 8 + y / 8) % 2 == 0 ? Color.rgb(200, 60, 40) : Color.rgb(40, 120, 220));
            }
        }
        return bitmap;
    }

    /** Lets worker threads finish and runs what they post, well short of the name's 200 ms. */
    private static void settle() throws InterruptedException {
        // Eight rounds of a 40 ms real sleep with 2 ms of looper time: about 320 ms of real time
        // but only 16 ms on the clock.
        for (int i = 0; i < 8; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
        }
    }

    private Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.mainimageview)).getDrawable()).getBitmap();
    }

    private void click(int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle();
    }

    /**
     * Scrolls first because a row that is off screen has no view holder to return.
     */
    private View row(int position) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.rvFilters);
        // without item animations, so the clock does not pass the name's 200 ms while frames run
        list.setItemAnimator(null);
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tapFilter(int position) throws InterruptedException {
        row(position).performClick();
        settle();
    }

    private View lockOf(int position) throws InterruptedException {
        // The lock icon inside the row at this position.
        return row(position).findViewById(R.id.filter_lock);
    }

    /** A horizontal fling over the photo, dx pixels long. */
    private void swipe(float dx) throws InterruptedException {
        View photo = activity.findViewById(R.id.mainlayout);
        // All three events share down time t and advance 20 ms apiece: down at (250,100), a move
        // halfway, then up at 250 + dx.
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 100, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250 + dx / 2, 100, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 250 + dx, 100, 0));
        settle();
    }

    /** Sum of red steps between neighbouring pixels: lower is smoother. */
    private static long roughness(Bitmap bitmap) {
        // Reads every second row. On the checkerboard each 8-pixel boundary adds |200 - 40| = 160,
        // so smoothing lowers the sum.
        long sum = 0;
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 1; x < bitmap.getWidth(); x++) {
                sum += Math.abs(Color.red(bitmap.getPixel(x, y)) - Color.red(bitmap.getPixel(x - 1, y)));
            }
        }
        return sum;
    }
}
