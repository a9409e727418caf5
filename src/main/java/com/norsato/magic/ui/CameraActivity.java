/*
 * Camera screen that fills the frames of a collage layout one shot at a time. onCreate loads the
 * layouts of the first saved category and starts with the first one, and choosing another layout
 * in the picker restarts its shots. The shutter calls takePicture either at once or after a
 * countdown. takePicture saves the frame to a temp file and appends the path to imagePaths. When
 * the count equals the layout's frame count, it opens MainFrag with the paths and the layout id,
 * then starts over. imagePaths.size() is also the index of the next frame whose guide
 * showFrameGuide displays.
 */
package com.norsato.magic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsato.selfiecamera.R;
import com.norsato.selfiecamera.adapter.LayoutDefAdapter;
import com.norsato.selfiecamera.baseclass.BaseActivity;
import com.norsato.selfiecamera.model.Frame;
import com.norsato.selfiecamera.model.LayoutDefinition;
import com.norsato.selfiecamera.model.SaveSerializableFile;
import com.norsato.selfiecamera.ui.MainFrag;
import com.norsato.selfiecamera.utility.ICallBack;
import com.norsato.selfiecamera.utility.ImageUtility;
import com.seu.magicfilter.widget.MagicCameraView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shoots one picture per frame of the chosen collage layout and opens the collage; started with
 * PROVIDE_RESULT it shoots a single picture and returns its path as RESULT_IMAGE_PATH.
 */
public class CameraActivity extends BaseActivity {

    /**
     * Length of the countdown, in one-second steps of the progress bar.
     */
    private static final int TIMER_SECONDS = 3;

    @BindView(R.id.abc)
    LinearLayout abc;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.contSticker)
    LinearLayout contSticker;
    @BindView(R.id.ivFrameNumber)
    ImageView ivFrameNumber;
    @BindView(R.id.ivSticker)
    ImageView ivSticker;
    @BindView(R.id.ivTimer)
    ImageView ivTimer;
    @BindView(R.id.progressBarForTimer)
    ProgressBar progressBarForTimer;
    @BindView(R.id.rvFrames)
    RecyclerView rvFrames;

    private MagicCameraView cameraView;
    private LayoutDefinition layoutDefinition;
    /**
     * Paths of the shots taken so far for the current layout. Its size is always below the
     * layout's frame count whenever showFrameGuide reads it, because reaching the count sends the
     * list on and replaces it.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private boolean provideResult, timerOn;
    private int secondsLeft;
    /**
     * Created on the UI thread, so countDown and takePicture run on that thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ButterKnife.bind(this);
        cameraView = findViewById(R.id.cameraView);
        provideResult = getIntent().getBooleanExtra("PROVIDE_RESULT", false);

        ArrayList<LayoutDefinition> layouts = SaveSerializableFile.getInstance().getFrameList(this)
                .categories.get(0).layoutDefinitions;
        layoutDefinition = layouts.get(0);
        rvFrames.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvFrames.setAdapter(new LayoutDefAdapter(this, layouts, new ICallBack() {
            @Override
            public void onComplete(Object object) {
                // A new layout starts its shots again from the first frame.
                layoutDefinition = (LayoutDefinition) object;
                imagePaths = new ArrayList<>();
                showFrameGuide();
            }
        }));
        showFrameGuide();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ivCapture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShutter();
            }
        });
    }

    @OnClick(R.id.ivTimer)
    void onClick(View view) {
        // Each tap flips the timer. The icon is tinted with the accent colour while the timer is
        // on.
        timerOn = !timerOn;
        if (timerOn) {
            ivTimer.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
        } else {
            ivTimer.clearColorFilter();
        }
    }

    /**
     * With the timer on, the picture is taken after TIMER_SECONDS while the bar counts down;
     * presses during a countdown are ignored.
     */
    private void onShutter() {
        // The visible progress bar is what marks a countdown in progress, so no separate flag is
        // needed.
        if (progressBarForTimer.getVisibility() == View.VISIBLE) return;
        if (!timerOn) {
            takePicture();
            return;
        }
        secondsLeft = TIMER_SECONDS;
        progressBarForTimer.setMax(TIMER_SECONDS);
        progressBarForTimer.setVisibility(View.VISIBLE);
        // The first run shows 3 at once. Later runs show 2 and then 1, one second apart. The
        // fourth run sees 0, hides the bar and shoots, about three seconds after the press.
        handler.post(countDown);
    }

    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft == 0) {
                progressBarForTimer.setVisibility(View.GONE);
                takePicture();
                return;
            }
            // The current value is shown and then decremented, so the bar steps down 3, 2, 1.
            progressBarForTimer.setProgress(secondsLeft--);
            handler.postDelayed(this, 1000);
        }
    };

    private void takePicture() {
        String path;
        try {
            // Each shot gets its own uniquely named file in the temp directory, so earlier shots
            // of the layout are kept.
            File file = File.createTempFile("shot", ".jpg", ImageUtility.getInstance().getTempDir());
            path = ImageUtility.getInstance().saveBitmapToPath(cameraView.capture(), file.getPath());
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // A null path means saving the bitmap failed. The shot is dropped, and the same frame
        // stays next.
        if (path == null) return;
        // In result mode, the first successful shot ends the activity, whatever the layout's frame
        // count.
        if (provideResult) {
            Intent data = new Intent();
            data.putExtra("RESULT_IMAGE_PATH", path);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        imagePaths.add(path);
        // With a three-frame layout, the third saved shot makes the size 3. That opens the
        // collage, and a fresh list makes the next guide that of frame 0.
        if (imagePaths.size() == layoutDefinition.frames.size()) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("selected_images", imagePaths);
            bundle.putInt("id", layoutDefinition.layoutID);
            launchSubActivity(MainFrag.class.getName(), bundle);
            imagePaths = new ArrayList<>();
        }
        showFrameGuide();
    }

    /**
     * Shows the guide of the frame to shoot next, or hides it when that frame has none.
     */
    private void showFrameGuide() {
        // The size works as the next frame's index. After two shots, get(2) is the third frame.
        Frame frame = layoutDefinition.frames.get(imagePaths.size());
        // A preImageForCapture of 0 means the frame has no guide image, and result mode never
        // shows a guide.
        if (provideResult || frame.preImageForCapture == 0) {
            ivFrameNumber.setVisibility(View.GONE);
        } else {
            ivFrameNumber.setImageResource(frame.preImageForCapture);
            ivFrameNumber.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes a pending countdown step, so no picture is taken after the activity is
        // destroyed.
        handler.removeCallbacks(countDown);
        super.onDestroy();
    }
}
