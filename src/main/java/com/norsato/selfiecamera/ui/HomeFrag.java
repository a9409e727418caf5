/*
 * Builds the home screen. It hides the action bar and the activity's banner, loads its own banner,
 * and shows that banner only when the device is online. It also fills two three-column grids with
 * the same six app entries. The camera and edit buttons hand their action to
 * MainActivity.checkPermission, so the host must be a MainActivity. Back presses do not leave this
 * screen: they toggle an exit panel, whose exit button finishes the activity and whose cancel
 * button hides it again. exitAd and topchart read views through the stored root view, so they only
 * work after onCreateView has inflated it.
 */
package com.norsato.selfiecamera.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsato.selfiecamera.R;
import com.norsato.selfiecamera.adapter.CustomAdapter;
import com.norsato.selfiecamera.adapter.CustomAdapter1;
import com.norsato.selfiecamera.baseclass.BaseActivity;
import com.norsato.selfiecamera.utility.AppUtilityMethods;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;

public class HomeFrag extends Fragment {

    AdView adView;
    View view;
    /**
     * Assigned in exitAd; null until onCreateView has run, so onBackPressed relies on the view
     * existing.
     */
    RelativeLayout exitadlayout;
    Typeface typeface;

    public HomeFrag() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().hide();
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((MainActivity) getActivity()).showAdView(false);
        // Kept in a field because exitAd and topchart look up their views through it.
        view = inflater.inflate(R.layout.frag_home, container, false);
        ButterKnife.bind(this, view);
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Courgette-Regular.TTF");
        TextView privacy = view.findViewById(R.id.privacy);
        privacy.setText(Html.fromHtml("Privacy Policy"));
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // The ad is requested whether or not there is a connection; showNative only decides
        // whether it is visible.
        adView = view.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        showNative();
        exitAd();
        topchart();
        return view;
    }

    /**
     * Connectivity is checked once, when the view is created; the visibility is not updated if the
     * connection changes later.
     */
    public void showNative() {
        if (((BaseActivity) getActivity()).checkInternet()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DisplayMetrics dm = AppUtilityMethods.getInstance().getDisplayMetrics(getActivity());
        int width = Math.min(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Wired through the binding class. Each action is only recorded and checked by MainActivity,
     * which starts the camera or gallery once permissions allow.
     */
    @OnClick({R.id.btnCamera, R.id.btnEdit})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCamera:
                ((MainActivity) getActivity()).checkPermission(MainActivity.ACTION_CAMERA);
                break;
            case R.id.btnEdit:
                ((MainActivity) getActivity()).checkPermission(MainActivity.ACTION_EDIT);
                break;
        }
    }

    /**
     * Called by MainActivity while this fragment is visible: the first back press shows the exit
     * panel, the second hides it.
     */
    public void onBackPressed() {
        if (exitadlayout.getVisibility() == View.VISIBLE) {
            exitadlayout.setVisibility(View.GONE);
        } else {
            exitadlayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The names and images are paired by index, so the two lists must keep the same length and
     * order.
     */
    void exitAd() {
        exitadlayout = view.findViewById(R.id.exitadlayout);
        ArrayList<String> appNames = new ArrayList<String>
                (Arrays.asList(
                        "Typic :- Text on Photos",
                        "Running Tracker",
                        "Color Splash",
                        "Video Status",
                        "Snap photo",
                        "English to Gujarati and Hindi"
                ));


        ArrayList<Integer> appImages = new ArrayList<Integer>(Arrays.asList(
                R.drawable.typic,
                R.drawable.runningtracker,
                R.drawable.colorsplash,
                R.drawable.videostatus,
                R.drawable.snapphoto,
                R.drawable.discn));

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // Six entries in three columns give two rows.
        int numberOfColumns = 3;
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), numberOfColumns));
        CustomAdapter adapter = new CustomAdapter(getActivity(), appNames, appImages);
        recyclerView.setAdapter(adapter);

        Button mcancel = view.findViewById(R.id.cancel);
        mcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitadlayout.setVisibility(View.GONE);
            }
        });

        // Finishing the activity is the only way out of the home screen.
        Button mexit = view.findViewById(R.id.exit);
        mexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().supportFinishAfterTransition();
            }
        });

    }

    /**
     * Same six entries as the exit panel, shown in the second grid through CustomAdapter1.
     */
    void topchart() {
        ArrayList<String> appNames = new ArrayList<String>
                (Arrays.asList(
                        "Typic :- Text on Photos",
                        "Running Tracker",
                        "Color Splash",
                        "Video Status",
                        "Snap photo",
                        "English to Gujarati and Hindi"
                ));


        ArrayList<Integer> appImages = new ArrayList<Integer>(Arrays.asList(
                R.drawable.typic,
                R.drawable.runningtracker,
                R.drawable.colorsplash,
                R.drawable.videostatus,
                R.drawable.snapphoto,
                R.drawable.discn));

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView1);
        int numberOfColumns = 3;
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), numberOfColumns));
        CustomAdapter1 adapter = new CustomAdapter1(getActivity(), appNames, appImages);
        recyclerView.setAdapter(adapter);

    }
}
