/*
 * Hosts the home fragment and starts the camera and edit flows. A button passes an action to
 * checkPermission, which records it in the static action. With the needed permissions it then
 * opens the camera, or the gallery for a single image; without them it launches nothing, and the
 * grant callback retries with the stored action. A gallery result holding at least one path opens
 * ProEdit with the result's extras plus check=false, then shows an interstitial. The temp
 * directory is emptied on creation and when the activity finishes. Fonts come through the
 * Calligraphy context wrapper.
 */
package com.norsato.selfiecamera.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.norsato.magic.ui.CameraActivity;
import com.norsato.selfiecamera.R;
import com.norsato.selfiecamera.baseclass.BaseActivity;
import com.norsato.selfiecamera.utility.ImageUtility;
import com.norsato.selfiecamera.utility.PermissionsUtility;
import com.example.gallery.ui.GalleryActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends BaseActivity {

    /**
     * Compared with equals against the stored action.
     */
    public static final String ACTION_CAMERA = "CAMERA";
    public static final String ACTION_EDIT = "EDIT";

    public static boolean acheck = false;
    /**
     * Static, so it survives recreating the activity within one process; onSaveInstanceState and
     * onCreate also carry it across process death.
     */
    public static String action;
    AdView adView;
    Toolbar toolbar;

    /**
     * Created, loaded and shown by this activity instance.
     */
    InterstitialAd interstitial;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped here, before any inflation, so Calligraphy can apply fonts
        // to every view this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The action outlives a process that was killed while the gallery was open.
        if (savedInstanceState != null) action = savedInstanceState.getString("action", action);

        // Loaded at creation so an ad may already be ready when showinter runs.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.add_idntra));

        interstitial.loadAd(new AdRequest.Builder().build());

        adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        // Visibility follows connectivity at creation; HomeFrag later forces the banner hidden
        // through the other overload.
        showAdView();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        // onBackPressed finds fragments by their class names used as tags.
        replaceFragment(HomeFrag.class.getName(), null, null);
        // Clears leftovers from an earlier session that did not finish normally.
        deleteAllTempFiles();
    }

    /**
     * The camera needs both camera and storage permission; editing needs only storage.
     */
    public void checkPermission(String action) {
        MainActivity.action = action;
        if (action.equals(ACTION_CAMERA)) {
            if (PermissionsUtility.getInstance().checkCameraPermission(this) &&
                    PermissionsUtility.getInstance().checkStoragePermission(this)) {
                startActivity(new Intent(this, CameraActivity.class));
            }
        } else if (action.equals(ACTION_EDIT)) {
            if (PermissionsUtility.getInstance().checkStoragePermission(this)) {
                Intent intent = new Intent(this, GalleryActivity.class);
                // Multi-select mode is used with both the exact and the maximum count set to 1, so
                // exactly one image comes back.
                intent.putExtra("is_multi_select", true);
                intent.putExtra("exact_select_images", 1);
                intent.putExtra("max_select_images", 1);
                startActivityForResult(intent, GalleryActivity.MULTI_IMAGE_SELECT);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionsUtility.CAMERA_PERMISSION:
            case PermissionsUtility.STORAGE_PERMISSION:
                // Only the first result is checked. Both request codes rerun the full check for
                // the stored action, so granting camera permission leads straight on to the
                // storage check.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermission(action);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, or cancelled picks, are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == GalleryActivity.MULTI_IMAGE_SELECT) {
            if (data != null && data.getExtras() != null && data.getExtras().containsKey("selected_images")) {
                ArrayList<String> paths = data.getExtras().getStringArrayList("selected_images");
                // An empty or absent path list opens nothing.
                if (paths != null && paths.size() > 0) {
                    Bundle bundle = data.getExtras();
                    // ProEdit receives the gallery's extras, including selected_images, with check
                    // set to false.
                    bundle.putBoolean("check", false);
                    if (action.equals(ACTION_EDIT)
                            ) {
                        launchSubActivity(ProEdit.class.getName(), bundle);
                        // The ad is requested after ProEdit is launched.
                        showinter();
                    }
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate.
        outState.putString("action", action);
    }

    public boolean getValidPurchase() {
        return ((App) getApplication()).getPurchaseValid();
    }

    @Override
    public void onBackPressed() {
        // ProEdit is checked first, so its back handling wins. Otherwise a visible home screen
        // toggles its exit panel, and only when neither fragment is visible does the default back
        // action run.
        HomeFrag homefrag = (HomeFrag) getSupportFragmentManager().findFragmentByTag(HomeFrag.class.getName());
        ProEdit proEdit = (ProEdit) getSupportFragmentManager().findFragmentByTag(ProEdit.class.getName());
        if (proEdit != null && proEdit.isVisible()) {
            proEdit.backoperate(true);
        } else if (homefrag != null && homefrag.isVisible()) {
            homefrag.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Temp files are kept through ordinary pauses, such as opening the gallery, and deleted
        // only when the activity is finishing.
        if (isFinishing()) {
            deleteAllTempFiles();
        }
    }

    public void showAdView() {
        if (checkInternet()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Forces the banner on or off regardless of connectivity.
     */
    public void showAdView(boolean isAdShow) {
        if (isAdShow) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    private void deleteAllTempFiles() {
        try {
            File tempDir = ImageUtility.getInstance().getTempDir();
            if (tempDir.exists()) {
                if (tempDir.isDirectory()) {
                    File[] files = tempDir.listFiles();
                    for (File file : files) {
                        file.delete();
                    }
                }
                // A directory can only be deleted once it is empty, hence the files go first.
                tempDir.delete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void loadinter() {
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows an interstitial that has already loaded, or else the one loading as soon as it
     * arrives. After it closes a new one is requested, which waits for the next call here.
     */
    public void showinter() {
        // Each call replaces the listener, so a pending load shows its ad as soon as it arrives.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitial.show();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Without the empty listener, the reload just below would fire onAdLoaded and show
                // another ad right away.
                interstitial.setAdListener(new AdListener() {});
                loadinter();
            }
        });
        // onAdLoaded does not fire for an ad that has already loaded, so a ready ad is shown
        // directly.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
