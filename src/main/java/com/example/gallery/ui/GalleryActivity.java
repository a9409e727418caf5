/*
 * Hosts the photo picker: it reads selection options from the launching Intent, asks for the
 * storage write permission, and shows PhotosFragment once the permission is held. PhotosFragment
 * reads the public fields isMultiSelect, maxSelectionPhotos and exactSelectionPhotos in its own
 * onCreate, so onCreate reads the extras before adding the fragment. The up button and the back
 * key both go to the fragment's onBackPressed while it is visible, and the Done item, shown only
 * for multi-select with a maximum above one, calls its onDoneClick. The fragment sets the result;
 * a denied permission returns RESULT_CANCELED.
 */
package com.example.gallery.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.norsato.selfiecamera.R;

import java.lang.reflect.Field;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GalleryActivity extends AppCompatActivity {

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 101;
    public static final String IS_MULTI_SELECT = "is_multi_select";
    public static final String MAX_SELECTION_PHOTOS = "max_select_images";
    public static final String EXACT_SELECTION_PHOTOS = "exact_select_images";

    /**
     * Result extra key for the ArrayList of selected file paths that PhotosFragment returns.
     */
    public static final String SELECTED_IMAGES = "selected_images";
    public static final int MULTI_IMAGE_SELECT = 501;

    /**
     * PhotosFragment reads SHOW_GIF while scanning; false leaves files ending in .gif out of the
     * list.
     */
    public final boolean SHOW_GIF = false;
    public final boolean SHOW_PNG = true;
    /**
     * Least number of images Done accepts; the default 0 lets any non-empty selection through.
     */
    public int exactSelectionPhotos;

    public boolean isMultiSelect;
    /**
     * Defaults to 1 when the extra is absent; with 1, Done stays hidden and a tap in multi-select
     * mode finishes at once.
     */
    public int maxSelectionPhotos = 1;

    protected MenuItem menuDone;

    private Toolbar toolbar;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the font library's wrapper can apply its typefaces to views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(R.string.gallery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs after the title is set; if the toolbar's title view cannot be read, it only prints
        // the exception.
        setActionBarStyle();

        // Each option is overwritten only when its extra is present, so missing extras keep the
        // field defaults false, 1 and 0.
        if (getIntent() != null && getIntent().hasExtra(IS_MULTI_SELECT))
            isMultiSelect = getIntent().getBooleanExtra(IS_MULTI_SELECT, false);

        if (getIntent() != null && getIntent().hasExtra(MAX_SELECTION_PHOTOS))
            maxSelectionPhotos = getIntent().getIntExtra(MAX_SELECTION_PHOTOS, 1);

        if (getIntent() != null && getIntent().hasExtra(EXACT_SELECTION_PHOTOS))
            exactSelectionPhotos = getIntent().getIntExtra(EXACT_SELECTION_PHOTOS, 0);


        // Without the permission, the request is made here and the fragment is added later from
        // onRequestPermissionsResult.
        if (checkStoragePermission(this))
            replaceFragment(PhotosFragment.class.getName(), null, null);
    }

    /**
     * Reaches the Toolbar's private title TextView by reflection to set its typeface and accent
     * color; any failure, such as the field being absent, is printed and null is returned.
     */
    protected TextView setActionBarStyle() {

        TextView titleText = null;
        try {
            Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            titleText = (TextView) f.get(toolbar);
            titleText.setTypeface(Typeface.DEFAULT);
            titleText.setTextColor(getResources().getColor(R.color.colorAccent));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return titleText;
    }

    /**
     * A fragment already tagged with classname is removed, then a new instance is added under the
     * same tag, which lets findFragmentByTag with the class name find it elsewhere.
     * commitAllowingStateLoss lets this run from the permission callback even after state is
     * saved, at the risk of the change being lost on restore. A non-null backStackState also puts
     * the replace on the back stack under that name.
     */
    public void replaceFragment(String classname, String backStackState, Bundle params) {

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(classname);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }

        fragment = Fragment.instantiate(this, classname, params);

        if (backStackState != null)
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment, classname).addToBackStack(backStackState).commitAllowingStateLoss();
        else
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment, classname).commitAllowingStateLoss();
    }

    /**
     * menuDone is null until onCreateOptionsMenu has run, so earlier calls do nothing.
     */
    public void showMenuDone(boolean isShow) {
        if (menuDone != null)
            menuDone.setVisible(isShow);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_gallery, menu);

        menuDone = menu.findItem(R.id.action_done);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up takes the same path as back, so it also steps back inside the fragment before
        // leaving.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (id == R.id.action_done) {
            // The class-name tag matches the one replaceFragment assigns.
            PhotosFragment photosFragment = (PhotosFragment) getSupportFragmentManager().findFragmentByTag(PhotosFragment.class.getName());

            if (photosFragment != null && photosFragment.isVisible()) {
                photosFragment.onDoneClick();
                return true;
            }
            // Done is consumed even when the fragment is missing or hidden.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // For example multi-select with a maximum of 5 shows Done; a maximum of 1 hides it because
        // a single tap already finishes.
        showMenuDone(isMultiSelect && maxSelectionPhotos > 1);

        return true;

    }

    @Override
    public void onBackPressed() {

        // While the fragment is visible it decides whether back leaves the image grid, clears the
        // selection, or finishes.
        PhotosFragment photosFragment = (PhotosFragment) getSupportFragmentManager().findFragmentByTag(PhotosFragment.class.getName());

        if (photosFragment != null && photosFragment.isVisible()) {
            photosFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // An empty grantResults array counts as denial: a toast, RESULT_CANCELED with an
                // empty Intent, then finish.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    replaceFragment(PhotosFragment.class.getName(), null, null);

                } else {
                    Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                    setResult(Activity.RESULT_CANCELED, new Intent());
                    supportFinishAfterTransition();
                }
                return;
            }
        }
    }

    /**
     * Casts context to AppCompatActivity, so it must be an activity; false means a request is now
     * pending and its answer arrives in onRequestPermissionsResult.
     */
    public boolean checkStoragePermission(Context context) {
        if (!checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions((AppCompatActivity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            return false;
        } else {
            return true;
        }
    }

    private boolean checkPermission(Context context, String permission) {
        // Below Android 6.0 permissions are granted at install time, so the check passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;
        } else return true;
    }
}
