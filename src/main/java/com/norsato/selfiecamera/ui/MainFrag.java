/*
 * Saves the collage built by the parent grid fragment and acts on the saved picture. One second
 * after the view is created, the collage frame is drawn into a bitmap, written to a media file and
 * added to the gallery, and the resulting path is kept in url. That path then feeds the edit,
 * share and done actions. Each view creation also creates an interstitial ad and requests it; the
 * generic share shows it. Back finishes the host and brings the camera activity forward.
 */
package com.norsato.selfiecamera.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsato.magic.ui.CameraActivity;
import com.norsato.selfiecamera.R;
import com.norsato.selfiecamera.baseclass.BaseActivity;
import com.norsato.selfiecamera.utility.ImageUtility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class MainFrag extends PhotoGridFrag {

    /**
     * Path of the last successful save. It stays null until saveRunnable has saved, and the edit
     * and done actions check it.
     */
    private String url;
    /**
     * Created in onCreate before onViewCreated posts to it. It holds the delayed save so that
     * onDestroyView can cancel it.
     */
    private Handler handler;
    String privacypolicy="http://privacy-policy.example/";
    @BindView(R.id.editpage)
    ImageView editpage;
    /**
     * Each fragment instance creates its own ad in onCreateView.
     */
    InterstitialAd interstitial;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_main, container, false);
        ((BaseActivity) getActivity()).getSupportActionBar().hide();

        // Binding fills editpage and progressBar and routes their clicks to onClick, so it must
        // come before editpage is used below.
        ButterKnife.bind(this, view);

        interstitial= new InterstitialAd(getActivity());

        interstitial.setAdUnitId(getResources().getString(R.string.add_idntra));

        interstitial.loadAd(new AdRequest.Builder().build());

        editpage.setBackgroundResource(R.drawable.image_change);

       // The cast only holds because the background was just set to the image_change resource;
       // starting it plays that animation on the edit button.
       AnimationDrawable animationDrawable = (AnimationDrawable) editpage.getBackground();
       animationDrawable.start();
       return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The save waits one second rather than running at once, so the capture happens after this
        // call has returned and layout has had time to run.
        handler.postDelayed(saveRunnable, 1000);
    }

    @Override
    public void onDestroyView() {
        // A save still waiting when the screen goes would run without an activity.
        handler.removeCallbacks(saveRunnable);
        super.onDestroyView();
    }

    private Runnable saveRunnable = new Runnable() {
        @Override
        public void run() {
            onSaveClick();
        }
    };

    /**
     * Fits src's aspect ratio inside dst, filling dst's width unless the height would overflow.
     * Example: src 400x300 (ratio 1.33) into dst 1080x600 gives height 810 > 600, so the result is
     * 800x600.
     */
    public Point getWidthHeight(Point src, Point dst) {
        float whRatio = src.x / (float) src.y;
        float width = dst.x;
        float height = width / whRatio;
        if (height > dst.y) {
            height = dst.y;
            width = height * whRatio;
        }
        return new Point((int) width, (int) height);
    }

    private void onSaveClick() {
        // Captures the current on-screen collage. A null bitmap means nothing is saved and url is
        // left as it was.
        Bitmap bitmap = imageUtility.loadBitmapFromView(frameLayout);

        if (bitmap != null) {
            // The file location comes from the ImageUtility singleton. A null path means the write
            // failed, so no gallery update or toast happens.
            String path = imageUtility.saveBitmapToPath(bitmap,
                    ImageUtility.getInstance().getOutputMediaFile(getActivity()).getPath());
            if (path != null) {
                imageUtility.updateGallery(getActivity(), path);
                url = path;
                Toast.makeText(getActivity(),"Saved Successfully",Toast.LENGTH_SHORT).show();


            }
        }
    }

    /**
     * Saves again before moving on. If this save fails, url still holds the path from an earlier
     * save, and that path is passed to DoneFragment.
     */
    public void onDoneClick() {
        onSaveClick();
        if (url != null) {
            ((BaseActivity)getActivity()).launchSubActivity(DoneFragment.class.getName(), DoneFragment.getBundle(url));

        }
    }

    /**
     * One handler serves every bound button; the binding class forwards each click here.
     */
    @OnClick({R.id.back,R.id.privacy,R.id.shareInsta,R.id.sharewhatsapp,R.id.shareFacebook,R.id.share,R.id.editpage})
    protected void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.back:
            {
                onBackpressed();
            }
            break;

            case R.id.editpage:
            {
                // Edit opens only once the automatic save has set url.
                if (url == null) break;
                // The edit screen takes a list of paths, so the single saved picture is wrapped in
                // a one-item list.
                ArrayList<String> imagesList = new ArrayList<>();
                imagesList.add(url);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("selected_images", imagesList);
                ((BaseActivity) getActivity()).launchSubActivity(ProEdit.class.getName(), bundle);
                // The current screen finishes once the edit screen has been launched.
                getActivity().supportFinishAfterTransition();
            }
            break;
            case R.id.privacy:
            {
                appUtilityMethods.openPrivacyPolicy(getActivity(),privacypolicy);
            }
            break;
            case R.id.share:
            {
                // Shares the path from the last save, then shows the interstitial.
                appUtilityMethods.shareImage(getActivity(),url,null);
                showinter();
            }
            break;
            case R.id.shareFacebook:
            {
                appUtilityMethods.shareImageOnFacebook(getActivity(),url,null);
            }
            break;
            case R.id.shareInsta:
            {
                appUtilityMethods.shareImageOnInstagram(getActivity(),url,null);
            }
            break;
            case R.id.sharewhatsapp:
            {
                appUtilityMethods.shareImageOnWhatsApp(getActivity(),url,null);
            }
            break;
        }
    }

    public void onBackpressed()
    {
        // FLAG_ACTIVITY_CLEAR_TOP makes an existing camera activity in the back stack come
        // forward, with the activities above it closed, instead of stacking a new one.
        getActivity().supportFinishAfterTransition();
        Intent intent=new Intent(getActivity(), CameraActivity.class);
        intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Requests the next ad into the same InterstitialAd object; showing it is left to showinter.
     */
    void loadinter()
    {
        interstitial.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Shows an ad that has already loaded, or else the one loading when it arrives. After it
     * closes the next ad is requested, which waits for the next call here.
     */
    public void showinter() {
        // Each call replaces the listener. onAdLoaded shows the ad as soon as a pending load
        // finishes.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitial.show();

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The empty listener stops the load started by loadinter from showing itself when
                // it arrives.
                interstitial.setAdListener(new AdListener() {});
                loadinter();
            }
        });
        // When a load has already finished, the ad shows now; otherwise the listener above shows
        // it on arrival.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

}
