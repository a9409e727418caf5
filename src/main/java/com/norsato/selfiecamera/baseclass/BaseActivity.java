/*
 * Shared base for the app's activities. replaceFragment keeps one fragment per class name in
 * content_main, tagged with that name. launchSubActivity and launchSubActivityForResult both build
 * their intent in getSubActivityIntent. The options menu is inflated once, and its items are kept
 * so fragments can show, hide or retitle them. Done and reset are forwarded to whichever handled
 * fragment is visible in content_main. Home returns to MainActivity.
 */
package com.norsato.selfiecamera.baseclass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.norsato.selfiecamera.R;
import com.norsato.selfiecamera.model.Frame;
import com.norsato.selfiecamera.ui.EditFrag;
import com.norsato.selfiecamera.ui.FilterFrag;
import com.norsato.selfiecamera.ui.MainActivity;
import com.norsato.selfiecamera.ui.MainFrag;
import com.norsato.selfiecamera.ui.ProEdit;
import com.norsato.selfiecamera.ui.SubActivity;
import com.norsato.selfiecamera.ui.TextFrag;
import com.norsato.selfiecamera.utility.AppUtilityMethods;

/**
 * Base of every screen: swaps fragments into content_main, starts SubActivity with a fragment
 * class name as its action, and owns the done, home, reset and delete menu items.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The picture handed between screens; the receiving screen reads it in onCreate.
     */
    public static Frame selectedFrame;
    public static int adViewHeight;

    /**
     * These stay null until onCreateOptionsMenu has run, which is why every show and title method
     * checks for null first.
     */
    protected MenuItem menuDone;
    protected MenuItem menuHome;
    protected MenuItem menuReset;
    protected MenuItem menuDelete;

    /**
     * Removes an existing fragment with the same tag before replacing, keeping a single instance
     * per class name.
     */
    public void replaceFragment(String classname, String backStackState, Bundle params) {
        // An existing fragment with the same tag is removed in its own transaction, ahead of the
        // replace.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(classname);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }

        // The fragment is created by reflection from its class name, with params as its arguments.
        fragment = Fragment.instantiate(this, classname, params);

        // A non-null backStackState lets Back undo the swap. Allowing state loss lets the commit
        // go through even after the activity's state has been saved.
        if (backStackState != null)
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment, classname).addToBackStack(backStackState).commitAllowingStateLoss();
        else
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment, classname).commitAllowingStateLoss();
    }

    public void launchSubActivity(String classname, Bundle params) {
        startActivity(getSubActivityIntent(classname, params));
    }

    public void launchSubActivityForResult(String classname, Bundle params, int requestCode) {
        startActivityForResult(getSubActivityIntent(classname, params), requestCode);
    }

    private Intent getSubActivityIntent(String classname, Bundle params) {
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(classname);
        // Without params, the intent carries only the action.
        if (params != null)
            intent.putExtras(params);
        return intent;
    }

    public boolean checkInternet() {
        return AppUtilityMethods.getInstance().isNetworkOnline(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        menuDone = menu.findItem(R.id.action_done);
        menuHome = menu.findItem(R.id.action_home);
        menuReset = menu.findItem(R.id.action_reset);
        menuDelete = menu.findItem(R.id.action_delete);

        return true;
    }

    /**
     * A call made before the menu exists does nothing, and no later call repeats it.
     */
    public void showMenuDone(boolean isShow) {
        if (menuDone != null)
            menuDone.setVisible(isShow);
    }

    public void showMenuHome(boolean isShow) {
        if (menuHome != null)
            menuHome.setVisible(isShow);
    }

    public void showMenuReset(boolean isShow) {
        if (menuReset != null)
            menuReset.setVisible(isShow);
    }

    public void showMenuDelete(boolean isShow) {
        if (menuDelete != null)
            menuDelete.setVisible(isShow);
    }

    /**
     * Only the title changes, between the save text and the done text. The item's id stays
     * action_done, so onOptionsItemSelected treats both the same way.
     */
    public void setDoneIconSave() {
        if (menuDone != null)
            menuDone.setTitle(R.string.save);
    }

    public void setDoneIconDone() {
        if (menuDone != null)
            menuDone.setTitle(R.string.done);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow behaves exactly like the Back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (id == R.id.action_done) {
            Fragment fragment = getVisibleFragment();
            // The done action goes only to the five fragment types checked here. Any other
            // fragment, or none visible, ignores it.
            if (fragment instanceof ProEdit) ((ProEdit) fragment).onDoneClick();
            else if (fragment instanceof MainFrag) ((MainFrag) fragment).onDoneClick();
            else if (fragment instanceof TextFrag) ((TextFrag) fragment).onDoneClick();
            else if (fragment instanceof FilterFrag) ((FilterFrag) fragment).onDoneClick();
            else if (fragment instanceof EditFrag) ((EditFrag) fragment).onDoneClick();
            return true;
        }

        if (id == R.id.action_reset) {
            Fragment fragment = getVisibleFragment();
            // Reset is handled only by ProEdit.
            if (fragment instanceof ProEdit) ((ProEdit) fragment).onReset();
            return true;
        }

        if (id == R.id.action_home) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP finishes the activities above an existing MainActivity, and SINGLE_TOP
            // reuses it rather than creating a new one. This activity then finishes itself.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private Fragment getVisibleFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_main);
        // A fragment that is attached but not visible counts as none, so menu actions never reach
        // it.
        return fragment != null && fragment.isVisible() ? fragment : null;
    }
}
