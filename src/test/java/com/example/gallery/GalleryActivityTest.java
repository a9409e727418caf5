/*
 * Robolectric tests drive the GalleryActivity picker against a provider registered under the
 * "media" authority, which returns one row for each file in TestMediaProvider.FILES. setUp writes
 * seven files into two folders. Each test opens the picker and waits for its background load by
 * idling the main looper between short sleeps. The tests check the folder list, the selection
 * rules, permission handling, and the hand-off of a pick to MainActivity and from there to
 * ProEdit. The helpers follow one pattern: act, then let queued main-looper work run before
 * asserting.
 */
package com.example.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.gallery.ui.GalleryActivity;
import com.norsato.selfiecamera.R;
import com.norsato.selfiecamera.model.GalleryBucket;
import com.norsato.selfiecamera.ui.MainActivity;
import com.norsato.selfiecamera.ui.ProEdit;
import com.norsato.selfiecamera.ui.SubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private File c1;

    @Before
    public void setUp() throws Exception {
        // FILES is static, so it is cleared before each test to keep files from an earlier test
        // out of the provider.
        TestMediaProvider.FILES.clear();
        // Camera: a GIF first, then four photos; Trips: one photo and an empty file.
        for (String name : new String[]{"Camera/anim.gif", "Camera/c1.jpg", "Camera/c2.jpg", "Camera/c3.jpg",
                "Camera/c4.jpg", "Trips/t1.jpg", "Trips/empty.jpg"}) {
            // Files go under the app cache dir, so each file's parent folder name, Camera or
            // Trips, becomes its bucket name.
            File f = new File(app.getCacheDir(), name);
            f.getParentFile().mkdirs();
            // Only Trips/empty.jpg gets zero bytes; the counts below expect it to be left out, so
            // Trips shows " (1)".
            Files.write(f.toPath(), name.startsWith("Trips/e") ? new byte[0] : new byte[]{1, 2, 3});
            TestMediaProvider.FILES.add(f);
        }
        // Index 1 is Camera/c1.jpg, the first file after the GIF; the tests expect it as the
        // Camera cover and as row 0 inside that folder.
        c1 = TestMediaProvider.FILES.get(1);
        // Registering the provider under "media" routes the picker's MediaStore queries to FILES.
        Robolectric.buildContentProvider(TestMediaProvider.class).create("media");
    }

    @Test
    public void listsFoldersWithCountsAndCover() throws Exception {
        RecyclerView list = open(new Intent(app, GalleryActivity.class)).findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        View camera = folderRow(list, "Camera");
        // Camera holds five files but must count 4, so the GIF is excluded; the count text carries
        // a leading space and parentheses.
        assertEquals(" (4)", ((TextView) camera.findViewById(R.id.textCount)).getText().toString());
        // Each folder row's frame carries its GalleryBucket as a tag, and the cover must be c1
        // rather than anim.gif.
        assertEquals(c1.getPath(), ((GalleryBucket) camera.findViewById(R.id.frame).getTag()).previewPath);
        assertEquals(" (1)", ((TextView) folderRow(list, "Trips").findViewById(R.id.textCount)).getText().toString());
    }

    @Test
    public void pickFromHomeOpensProEditWithThePhoto() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Storage is already granted, so asking for ACTION_EDIT is expected to start the picker at
        // once.
        main.checkPermission(MainActivity.ACTION_EDIT);
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), pick.getComponent().getClassName());

        GalleryActivity gallery = open(pick);
        RecyclerView list = gallery.findViewById(R.id.recyclerView);
        // Opening Camera and tapping row 0 in single-select mode picks c1 and must close the
        // picker with RESULT_OK straight away.
        click(folderRow(list, "Camera").findViewById(R.id.frame));
        tap(list, 0);
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        Intent result = shadowOf(gallery).getResultIntent();
        assertEquals(c1.getPath(), result.getStringArrayListExtra(GalleryActivity.SELECTED_IMAGES).get(0));

        // Feeding the picker's result back must launch SubActivity with the ProEdit class name as
        // its action and the pick under "selected_images".
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, result);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(ProEdit.class.getName(), edit.getAction());
        assertEquals(c1.getPath(), edit.getStringArrayListExtra("selected_images").get(0));
    }

    @Test
    public void pickReachesAHomeRebuiltAfterTheProcessDied() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().checkPermission(MainActivity.ACTION_EDIT);
        Bundle state = new Bundle();
        home.saveInstanceState(state);
        // Clearing the static action leaves the saved Bundle as the only record of the pending
        // request when the activity is rebuilt.
        MainActivity.action = null; // statics are gone with the process
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        Intent result = new Intent().putStringArrayListExtra(GalleryActivity.SELECTED_IMAGES,
                new ArrayList<>(Collections.singletonList(c1.getPath())));
        // The result goes straight to the rebuilt activity with request code 501, and that
        // activity must still open ProEdit.
        shadowOf(again).callOnActivityResult(501, Activity.RESULT_OK, result);
        assertEquals(ProEdit.class.getName(), shadowOf(again).getNextStartedActivity().getAction());
    }

    @Test
    public void newPhotosShowUpOnTheMainThread() throws Exception {
        RecyclerView list = open(new Intent(app, GalleryActivity.class)).findViewById(R.id.recyclerView);
        File zoo = new File(app.getCacheDir(), "Zoo/z1.jpg");
        zoo.getParentFile().mkdirs();
        Files.write(zoo.toPath(), new byte[]{1});
        TestMediaProvider.FILES.add(zoo);
        // Idling first lets the initial load finish before the change is announced.
        shadowOf(Looper.getMainLooper()).idle();
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // Running just one queued task lets the observer start a reload without letting any result
        // be posted.
        shadowOf(Looper.getMainLooper()).runOneTask(); // the observer starts the loader, nothing else runs
        Thread.sleep(300);
        // After 300 ms the reload may be done on its thread, yet the list must still show two
        // folders until main-looper work delivers the new ones.
        assertEquals(2, list.getAdapter().getItemCount()); // the loader left the shown lists alone
        // Polls up to 200 times at 10 ms, idling each time, until the third folder reaches the
        // adapter.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        layout();
        assertNotNull(folderRow(list, "Zoo"));
    }

    @Test
    public void backLeavesAnEmptyGallery() throws Exception {
        // Clears the files from setUp so the query returns no rows.
        TestMediaProvider.FILES.clear();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        View none = gallery.findViewById(R.id.txtNoItems);
        // Polls for about two seconds until the empty message becomes visible.
        for (int i = 0; i < 200 && none.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, none.getVisibility());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void multiSelectRules() throws Exception {
        // Multi-select allows at most 3 photos and requires exactly 2.
        Intent intent = new Intent(app, GalleryActivity.class).putExtra(GalleryActivity.IS_MULTI_SELECT, true)
                .putExtra(GalleryActivity.MAX_SELECTION_PHOTOS, 3).putExtra(GalleryActivity.EXACT_SELECTION_PHOTOS, 2);
        GalleryActivity gallery = open(intent);
        RecyclerView list = gallery.findViewById(R.id.recyclerView);
        RecyclerView strip = gallery.findViewById(R.id.recyclerViewSelected);
        View root = gallery.getWindow().getDecorView();
        click(folderRow(list, "Camera").findViewById(R.id.frame));

        tap(list, 0);
        // Done with only one of the two required photos must show "Select 2 images" and keep the
        // picker open.
        shadowOf(gallery).clickMenuItem(R.id.action_done);
        layout();
        assertNotNull(findText(root, "Select 2 images"));
        assertFalse(gallery.isFinishing());

        tap(list, 1);
        tap(list, 2);
        // The fourth pick exceeds the maximum of 3. It shows the limit message, while the title
        // and the strip still report three.
        tap(list, 3);
        assertNotNull(findText(root, "You cannot select more than 3 images"));
        assertEquals("3 selected", gallery.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(3, strip.getChildCount());

        // Tapping a strip thumbnail removes that pick; row 0 was the first pick, so its view_alpha
        // overlay goes INVISIBLE.
        click(strip.getChildAt(0));
        assertEquals(2, strip.getChildCount());
        assertEquals("2 selected", gallery.getSupportActionBar().getTitle().toString());
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.view_alpha).getVisibility());

        // The first back press returns from the photo grid to the folder list. The second hides
        // the strip and resets the title to "Gallery". Only the third finishes the picker.
        gallery.onBackPressed();
        layout();
        assertNotNull(folderRow(list, "Trips"));
        gallery.onBackPressed();
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals("Gallery", gallery.getSupportActionBar().getTitle().toString());
        assertFalse(gallery.isFinishing());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void storageRefusedClosesCancelled() {
        // No permission is granted here, so the picker's first request must be for
        // WRITE_EXTERNAL_STORAGE.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(gallery).getLastRequestedPermission().requestedPermissions[0]);
        // Denying the permission must finish the picker with RESULT_CANCELED and a "Permission
        // denied" toast.
        gallery.onRequestPermissionsResult(GalleryActivity.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gallery).getResultCode());
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
    }

    /** Starts the picker with storage granted and waits for the loader thread to list the folders. */
    private GalleryActivity open(Intent intent) throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        RecyclerView list = gallery.findViewById(R.id.recyclerView);
        // The adapter is still null while the load runs; this waits up to 200 polls of 10 ms.
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        layout();
        return gallery;
    }

    private static void layout() {
        // Runs main-looper tasks due within the next 100 ms, which covers RecyclerView layout
        // passes and posted callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View row(RecyclerView list, int position) {
        // Throws NullPointerException when the position has no bound view holder, for example a
        // row that has not been laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(RecyclerView list, int position) {
        // Taps go to the row's frame view, which the tests treat as the click target for both
        // photos and folders.
        click(row(list, position).findViewById(R.id.frame));
    }

    private static void click(View view) {
        view.performClick();
        // A layout follows each click so the views reflect the change before the next step.
        layout();
    }

    private static View folderRow(RecyclerView list, String name) {
        // Only attached children are searched, so a folder that is not laid out yields null.
        for (int i = 0; i < list.getChildCount(); i++)
            if (findText(list.getChildAt(i), name) != null) return list.getChildAt(i);
        return null;
    }

    private static View findText(View view, String text) {
        // Depth-first search that returns the first TextView whose whole text equals the given
        // string.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
