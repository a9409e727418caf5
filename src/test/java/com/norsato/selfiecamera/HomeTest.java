/*
 * Drives the launch and home screens under Robolectric. The splash is left to its timer, and the
 * intent it starts is fed into a fresh MainActivity; then the back key, the exit panel's buttons,
 * and the camera and edit buttons are exercised. Each test builds its own activities with setup(),
 * runs queued main-thread work through the main looper's shadow, and reads from the activity's
 * shadow what it started or asked for. Permission flows are finished by granting through the
 * application shadow and then calling onRequestPermissionsResult by hand, using the request code
 * and permissions the activity asked for.
 */
package com.norsato.selfiecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.gallery.ui.GalleryActivity;
import com.norsato.magic.ui.CameraActivity;
import com.norsato.selfiecamera.ui.HomeFrag;
import com.norsato.selfiecamera.ui.MainActivity;
import com.norsato.selfiecamera.ui.SplashPage;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void splashOpensHomeAfterTwoSeconds() {
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
        // Robolectric's main looper runs nothing posted until it is idled. After 1900 ms the
        // splash must not have started anything yet, and after a further 100 ms it must have, so
        // the delay is over 1900 ms and at most 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The splash's own intent is reused, so MainActivity starts with whatever the splash put
        // on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(HomeFrag.class.getName()).isVisible());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnCamera).getVisibility());
        // The home list shows six entries, while the second list (recyclerView) stays hidden until
        // the exit panel opens.
        RecyclerView home = main.findViewById(R.id.recyclerView1);
        assertTrue(home.isShown());
        assertEquals(6, home.getAdapter().getItemCount());
        assertFalse(main.findViewById(R.id.recyclerView).isShown());
    }

    @Test
    public void backTogglesTheExitPanelAndExitCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View panel = main.findViewById(R.id.exitadlayout);
        RecyclerView moreApps = main.findViewById(R.id.recyclerView);
        assertEquals(View.GONE, panel.getVisibility());

        // Back does not close the activity here: the first press shows the exit panel with its
        // six-entry list, and a second press hides it again.
        main.onBackPressed();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(moreApps.isShown());
        assertEquals(6, moreApps.getAdapter().getItemCount());
        main.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());

        // Cancel hides the panel and its list without finishing; only the exit button finishes the
        // activity.
        main.onBackPressed();
        main.findViewById(R.id.cancel).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(moreApps.isShown());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        main.findViewById(R.id.exit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void cameraAsksForCameraThenStorageThenOpens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnCamera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The camera button asks for CAMERA alone first, under request code 101. The shadow also
        // records the request as an activity start with ACTION_REQUEST_PERMISSIONS.
        assertEquals(101, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Once CAMERA is granted, the activity goes on to a second request under 102. Two results
        // are passed because that request holds two permissions, and only then is CameraActivity
        // started.
        main.onRequestPermissionsResult(101, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        request = shadowOf(main).getLastRequestedPermission();
        assertEquals(102, request.requestCode);

        shadowOf(main.getApplication()).grantPermissions(request.requestedPermissions);
        main.onRequestPermissionsResult(102, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(CameraActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editAsksForStorageThenOpensThePickerForOnePhoto() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Edit skips the camera request and goes straight to the 102 request.
        main.findViewById(R.id.btnEdit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(102, request.requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());

        shadowOf(main.getApplication()).grantPermissions(request.requestedPermissions);
        main.onRequestPermissionsResult(102, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The gallery is started for a result under code 501 with max_select_images set to 1, so
        // one photo is picked; a missing extra would read as 0 here.
        assertEquals(501, started.requestCode);
        assertEquals(GalleryActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.intent.getIntExtra("max_select_images", 0));
    }
}
