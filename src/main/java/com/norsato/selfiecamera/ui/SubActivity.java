/*
 * Hosts one screen picked by the launching Intent's action, and publishes asset listings through
 * static fields for other code. onCreate binds views and requests a banner ad. It then reads the
 * file names of nine asset folders named 0 to 8 into listImages1..9 and listarray, and decodes the
 * first eight images of folder 8 into drawablearray. Next it sets up the toolbar and passes the
 * action and extras to replaceFragment. The same action later picks which menu items show. Back
 * presses and activity results go to whichever of ProEdit, DoneFragment or MainFrag is found by
 * its class-name tag.
 */
package com.norsato.selfiecamera.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsato.selfiecamera.R;
import com.norsato.selfiecamera.baseclass.BaseActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SubActivity extends BaseActivity {

    /**
     * PHOTO_EDIT and CAMERA_REQUEST are compared in onActivityResult to tell which started
     * activity returned.
     */
    public static final int PHOTO_EDIT = 101;
    public static final int ADD_TEXT = 102;
    public static final int CAMERA_REQUEST=103;
    /**
     * These are static, so each onCreate replaces them for every reader; listImagesN holds the
     * names in asset folder N-1, for example listImages1 comes from folder "0".
     */
    public static ArrayList<String> listImages1;
    public static ArrayList<String> listImages2;

    public static ArrayList<String> listImages3;
    public static ArrayList<String> listImages4;

    public static ArrayList<String> listImages5;
    public static ArrayList<String> listImages6;

    public static ArrayList<String> listImages7;
    public static ArrayList<String> listImages8;
    public static ArrayList<String> listImages9;
    /**
     * Holds the nine lists in folder order, so index i refers to asset folder i.
     */
    static ArrayList<ArrayList<String>> listarray;
    /**
     * Holds the decoded first eight images of folder 8, in listing order.
     */
    static ArrayList<Drawable> drawablearray;

    private String tag;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.adView)
    AdView adView;

    /**
     * Holds the eight drawables while they are decoded, before they are copied into drawablearray.
     */
    Drawable[] drawable = new Drawable[8];

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so views inflated in this activity go through
        // its font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding has to follow setContentView, since toolbar and adView are looked up in that
        // layout.
        ButterKnife.bind(this);
        // The ad is requested before showAdView, which may then hide the view when checkInternet
        // returns false.
        adView.loadAd(new AdRequest.Builder().build());
        showAdView();
        AssetManager assetManager = getAssets();
        listarray = new ArrayList<>();
        drawablearray = new ArrayList<>();

        // A listing failure is only printed; any list not yet assigned keeps its previous value.
        try {

            String[] files = assetManager.list("0");
            String[] files1 = assetManager.list("1");
            String[] files2 = assetManager.list("2");
            String[] files3 = assetManager.list("3");
            String[] files4 = assetManager.list("4");
            String[] files5 = assetManager.list("5");
            String[] files6 = assetManager.list("6");
            String[] files7 = assetManager.list("7");
            String[] files8 = assetManager.list("8");


            listImages1 = new ArrayList<String>(Arrays.asList(files));
            listImages2 = new ArrayList<String>(Arrays.asList(files1));
            listImages3 = new ArrayList<String>(Arrays.asList(files2));
            listImages4 = new ArrayList<String>(Arrays.asList(files3));
            listImages5 = new ArrayList<String>(Arrays.asList(files4));
            listImages6 = new ArrayList<String>(Arrays.asList(files5));
            listImages7 = new ArrayList<String>(Arrays.asList(files6));
            listImages8 = new ArrayList<String>(Arrays.asList(files7));
            listImages9 = new ArrayList<String>(Arrays.asList(files8));

            listarray.add(listImages1);
            listarray.add(listImages2);
            listarray.add(listImages3);
            listarray.add(listImages4);
            listarray.add(listImages5);
            listarray.add(listImages6);
            listarray.add(listImages7);
            listarray.add(listImages8);
            listarray.add(listImages9);


        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Needs at least eight names in folder 8, otherwise get throws; each path is folder
            // name, slash, entry name, as AssetManager expects.
            InputStream ims = getAssets().open("8/" + listImages9.get(0));
            InputStream ims1 = getAssets().open("8/" + listImages9.get(1));
            InputStream ims2 = getAssets().open("8/" + listImages9.get(2));
            InputStream ims3 = getAssets().open("8/" + listImages9.get(3));
            InputStream ims4 = getAssets().open("8/" + listImages9.get(4));
            InputStream ims5 = getAssets().open("8/" + listImages9.get(5));
            InputStream ims6 = getAssets().open("8/" + listImages9.get(6));
            InputStream ims7 = getAssets().open("8/" + listImages9.get(7));

            drawable[0] = Drawable.createFromStream(ims, null);
            drawable[1] = Drawable.createFromStream(ims1, null);
            drawable[2] = Drawable.createFromStream(ims2, null);
            drawable[3] = Drawable.createFromStream(ims3, null);
            drawable[4] = Drawable.createFromStream(ims4, null);
            drawable[5] = Drawable.createFromStream(ims5, null);
            drawable[6] = Drawable.createFromStream(ims6, null);
            drawable[7] = Drawable.createFromStream(ims7, null);
            // The streams are closed only after all eight drawables are decoded, because
            // createFromStream reads from them.
            for (InputStream in : new InputStream[]{ims, ims1, ims2, ims3, ims4, ims5, ims6, ims7})
                in.close();
            // Copies in index order, so position i in drawablearray matches entry i of folder 8.
            for (int i = 0; i < 8; i++) {
                drawablearray.add(drawable[i]);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black));
        // getSupportActionBar is available here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action string is compared with fragment class names in onPrepareOptionsMenu, so it
        // also picks the menu layout.
        tag = getIntent().getAction();
        Bundle bundle = getIntent().getExtras();
        replaceFragment(tag, null, bundle);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The edit, filter and text screens show only Done, hiding Home, Reset and Delete.
        if (EditFrag.class.getName().equals(tag) ||
                FilterFrag.class.getName().equals(tag) ||
                TextFrag.class.getName().equals(tag)) {
            showMenuDone(true);
            showMenuHome(false);
            showMenuReset(false);
            showMenuDelete(false);
        }

        // For ProEdit, Reset and Done are shown, Done switches to the save icon and the title
        // becomes the edit string.
        if (ProEdit.class.getName().equals(tag)) {
            showMenuReset(true);
            showMenuDone(true);
            showMenuHome(false);
            getSupportActionBar().setTitle(R.string.edit);
            showMenuDelete(false);
            setDoneIconSave();
        }

        // Returning true keeps the prepared menu displayed.
        return true;
    }

    /**
     * Visibility follows checkInternet at call time; checkAddView instead sets it straight from
     * its flag.
     */
    public void showAdView() {
        if (checkInternet())
            adView.setVisibility(View.VISIBLE);
        else
            adView.setVisibility(View.GONE);
    }

    public void checkAddView(boolean isShow) {
        if (isShow) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For a camera result, the image path comes from the RESULT_IMAGE_PATH extra and goes to
        // MainFrag; nothing happens if that fragment is not found.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            MainFrag mainFrag = (MainFrag) getSupportFragmentManager().findFragmentByTag(MainFrag.class.getName());
            if (mainFrag != null) {
                mainFrag.changeImage(data.getStringExtra("RESULT_IMAGE_PATH"));
            }
        } else if (resultCode == RESULT_OK && requestCode == PHOTO_EDIT) {
            ProEdit proEdit = (ProEdit) getSupportFragmentManager().findFragmentByTag(ProEdit.class.getName());
            if (proEdit != null) {
                proEdit.changeImage(selectedFrame.bitmap);
                selectedFrame = null;
            }
        }
    }

    /**
     * Refreshes ProEdit only while it exists and is visible; otherwise the call does nothing.
     */
    public void setPrompt(){
        ProEdit proEdit = (ProEdit) getSupportFragmentManager().findFragmentByTag(ProEdit.class.getName());
        if (proEdit != null && proEdit.isVisible()){
            proEdit.update();
        }
    }

    /**
     * Reads the purchase flag from the application object, which must be an App or the cast
     * throws.
     */
    public boolean getValidPurchase() {
        return ((App) getApplication()).getPurchaseValid();
    }

    /**
     * Checks ProEdit, DoneFragment and MainFrag in that order, and the first visible one handles
     * back; only when none is visible does default back handling run, with a slide transition.
     */
    @Override
    public void onBackPressed() {
        ProEdit proEdit = (ProEdit) getSupportFragmentManager().findFragmentByTag(ProEdit.class.getName());
        DoneFragment doneFrag = (DoneFragment) getSupportFragmentManager().findFragmentByTag(DoneFragment.class.getName());
        MainFrag main = (MainFrag) getSupportFragmentManager().findFragmentByTag(MainFrag.class.getName());
        if (proEdit != null && proEdit.isVisible()) {
            proEdit.backoperate(true);
        } else if (doneFrag != null && doneFrag.isVisible()) {
            doneFrag.onBack();
        } else if (main != null && main.isVisible()) {
            main.onBackpressed();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }

}
