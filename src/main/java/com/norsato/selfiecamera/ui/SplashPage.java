package com.norsato.selfiecamera.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.norsato.selfiecamera.R;
import com.norsato.selfiecamera.baseclass.BaseActivity;

/**
 * Shows the splash image for a fixed delay, then opens MainActivity and finishes itself.
 */
public class SplashPage extends BaseActivity {

    /*Duration of wait */
    private final int SPLASH_DISPLAY_LENGTH = 2000;
    ImageView splashimage;

    /*Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.splash_screen);
        splashimage = findViewById(R.id.splashimage);

        /* New Handler to start the main activity
         * and close this Splash-Screen after some seconds.*/
        new Handler().postDelayed(new Runnable() {
            public void run() {
                splashimage.setVisibility(View.GONE);

                /* Create an Intent that will start the main activity. */
                startActivityOpen();
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    /**
     * finish removes the splash from the back stack, so back from MainActivity does not return
     * here.
     */
    void startActivityOpen() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Back is swallowed: the splash stays until the delayed runnable fires.
     */
    @Override
    public void onBackPressed() {
        splashimage.setVisibility(View.VISIBLE);
    }
}
