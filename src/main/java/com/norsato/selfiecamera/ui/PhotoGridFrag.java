/*
 * Builds an on-screen photo collage from the image paths held by the base class. onCreate picks a
 * layout definition, and once the container has been laid out, setLayoutDef builds it. It scales
 * each frame from layout units to pixels and fills it with one path, reusing the first path when
 * frames outnumber images. Blur frames get a fixed, blurred and cropped bitmap. Other frames load
 * through Glide while a background fetch keeps a bitmap in the frame. Tapping a normal frame
 * selects it and offers a retake, and the changeImage methods then replace that frame's picture;
 * setMargin and setRadius restyle the normal frames.
 */
package com.norsato.selfiecamera.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norsato.magic.ui.CameraActivity;
import com.norsato.selfiecamera.R;
import com.norsato.selfiecamera.component.BlurBuilder;
import com.norsato.selfiecamera.component.CustomClipView;
import com.norsato.selfiecamera.model.Frame;
import com.norsato.selfiecamera.model.LayoutDefinition;
import com.norsato.selfiecamera.model.SaveSerializableFile;
import com.bumptech.glide.Glide;
import com.seu.magicfilter.utils.ICallBack;

import java.util.ArrayList;

public class PhotoGridFrag extends BaseCollageFragment {
    /**
     * Multiplies the requested decode size in setImageParams; at 1.0 the request equals the
     * frame's scaled size.
     */
    private final float extraScale = 1.0f;
    /**
     * The layout chosen in onCreate, used on the first layout pass while
     * oldSelectedLayoutDefinition is still null.
     */
    private LayoutDefinition selectedLayoutDefinition;
    /**
     * Set by tapping a normal frame; every changeImage variant acts on it, and deselectFrame
     * clears it.
     */
    private Frame selectedFrame;
    /**
     * padding is the margin in pixels around each normal frame, and radius its corner radius; both
     * are reapplied whenever a layout is rebuilt.
     */
    private int padding = 3, radius = 0;
    private Frame oldSelectedFrame;
    /**
     * Horizontal pixels per layout unit, set by setLayoutDef and used by setImageParams to size
     * decode requests.
     */
    private float scale = 1.0f;
    /**
     * When not zero, blur frames are built hidden.
     */
    private int bgRes;
    /**
     * Only the value "ACTION_EDIT" has an effect: it marks the next replaced image as edited, then
     * resets to null.
     */
    private String action;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The frame list is chosen by the number of images, and only its first category is used;
        // an empty category or definition list would throw here.
        ArrayList<LayoutDefinition> layoutDefinitions = SaveSerializableFile.getInstance()
                .getFrameList(getActivity(), imagesPaths.size()).categories.get(0).layoutDefinitions;
        selectedLayoutDefinition = layoutDefinitions.get(0);
        bgRes = 0;
        // Without an "id" argument the first definition stays selected.
        if (getArguments() != null && getArguments().containsKey("id")) {
            int id = getArguments().getInt("id");
            // a single square picture uses layout 1 instead of 0
            if (imagesPaths.size() == 1 && id == 0) {
                // A 100x100 decode is enough to compare width and height. A square single picture
                // asked for layout 0 is switched to layout 1.
                Bitmap pic = imageUtility.checkExifAndManageRotation(imagesPaths.get(0), 100, 100);
                if (pic.getWidth() == pic.getHeight()) {
                    id = 1;
                }
            }
            // The first definition whose layoutID matches wins; when none matches, the default
            // from above is kept.
            for (LayoutDefinition temp : layoutDefinitions) {
                if (temp.layoutID == id) {
                    selectedLayoutDefinition = temp;
                    break;
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Building waits for layout, because the frames are sized from the container's measured
        // size.
        setWidthHeight(frameLayoutCollage);
        frameLayoutCollage.setBackgroundResource(R.color.white);
    }

    private void setWidthHeight(final View view) {
        if (view != null) {
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            // A dead observer cannot take listeners, and the layout is then never built.
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Before API 16 the removal method has its older name.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // Removed first so the listener acts on a single layout pass, not on
                            // every later one.
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        int actionBarHeight = appUtilityMethods.getActionBarHeight(getActivity());
                        // The usable height leaves out the action bar. Example: a 1080x1800
                        // container with a 168 px bar gives 1080x1632.
                        pointView = new Point(view.getWidth(), (view.getHeight() - actionBarHeight));

                        // A definition built before is rebuilt with change=true, so setLayoutDef
                        // does not skip it as already current.
                        if (oldSelectedLayoutDefinition == null) {
                            setLayoutDef(selectedLayoutDefinition, false);
                        } else {
                            setLayoutDef(oldSelectedLayoutDefinition, true);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void setLayoutDef(LayoutDefinition layoutDefinition, boolean change) {
        // The same definition is not rebuilt unless change forces it; a rebuild throws away the
        // current frame bitmaps and views.
        if (layoutDefinition != oldSelectedLayoutDefinition || change) {
            destroyBitmaps();
            oldSelectedLayoutDefinition = layoutDefinition;
            frameLayoutCollage.removeAllViews();

            // Returns the pixel size of the collage area that the definition's units are scaled
            // into.
            ViewGroup.LayoutParams layoutParams = setLayoutParams(layoutDefinition);
            frameLayoutChild = new FrameLayout(getActivity());
            frameLayoutChild.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT));

            Drawable foregroundDrawable = layoutDefinition.getForegroundDrawable(getResources());
            if (foregroundDrawable != null) {
                frameLayoutChild.setForeground(foregroundDrawable);
            }
            frameLayoutCollage.addView(frameLayoutChild);
            // Pixels per layout unit on each axis. Example: a definition 100 units wide in a 1000
            // px area gives 10, so a frame at x=50, 50 units wide, sits at 500 px and is 500 px
            // wide.
            float width = layoutParams.width / layoutDefinition.width, height = layoutParams.height / layoutDefinition
                    .height;
            // Only the horizontal factor is kept for decode sizes, so setImageParams sizes heights
            // with it too.
            scale = width;
            ArrayList<Frame> frames = layoutDefinition.frames;
            for (int i = 0; i < frames.size(); i++) {
                Frame frame = frames.get(i);
                String path;
                // When there are fewer paths than frames, the extra frames reuse the first path.
                // Example: 2 paths and 3 frames gives frame 2 path 0.
                if (imagesPaths.size() - 1 < i) {
                    path = imagesPaths.get(0);
                } else {
                    path = imagesPaths.get(i);
                }
                addImageView(frame, width, height, path, frameLayoutChild);
            }

            // The empty listener makes the child clickable, so it takes taps that no frame
            // handles.
            frameLayoutChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // New frames get the current margin and radius, which keeps styling across layout
            // changes.
            setMargin(padding);
            setRadius(radius);
        }
    }

    /**
     * The path is drawn in a box the frame's width and height in size, and SRC_IN paints every
     * pixel inside it red.
     */
    private Drawable createShapeDrawable(Frame frame, Path path) {
        ShapeDrawable shapeDrawable;
        PathShape pathShape = new PathShape(path, frame.width, frame.height);
        shapeDrawable = new ShapeDrawable();
        shapeDrawable.setShape(pathShape);
        shapeDrawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        return shapeDrawable;
    }

    private void addImageView(final Frame frame, float width, float height, String path, FrameLayout
            parentFrameLayout) {
        // Frame size in pixels; the position is set through setX and setY rather than margins.
        int w = (int) (frame.width * width);
        int h = (int) (frame.height * height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);

        FrameLayout item = new FrameLayout(getActivity());
        item.setX(frame.x * width);
        item.setY(frame.y * height);
        item.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams parentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        CustomClipView imageViewTouch;


        ImageView imageView;
        // Every frame's picture sits in a CustomClipView, which setMargin, setRadius and
        // deselectFrame reach through the ImageView's parent.
        imageViewTouch = new CustomClipView(frame,getActivity());
        imageViewTouch.setLayoutParams(parentParams);

        if (frame.isBlur){
            imageView = new ImageView(getActivity());
            // The photo is decoded for the cell's size and then blurred.
            Bitmap originalBitmap = BlurBuilder.blur(getActivity(),imageUtility.checkExifAndManageRotation(path, layoutParams.width, layoutParams.height));
            float ratio = (float)originalBitmap.getWidth()/originalBitmap.getHeight();
            float sourceWidth=0;
            float sourceHeight=0;
            // Sizes the image to cover the cell, keeping its ratio. Example: a 400x200 image
            // (ratio 2) for a 300x200 cell keeps height 200 and width 400, since 400 is not below
            // 300.
            if (originalBitmap.getWidth() > originalBitmap.getHeight()) { // landscape picture
                sourceHeight = layoutParams.height;
                sourceWidth = sourceHeight* ratio;
                if (sourceWidth < layoutParams.width) {
                    sourceWidth=layoutParams.width;
                    sourceHeight=sourceWidth/ratio;
                }
            } else { // portrait picture
                sourceWidth = layoutParams.width;
                sourceHeight = sourceWidth/ratio;
                if (sourceHeight < layoutParams.height) {
                    sourceHeight=layoutParams.height;
                    sourceWidth=sourceHeight*ratio;
                }
            }

            //scale bitmap
            sourceWidth *= 1.2f;
            sourceHeight *= 1.2f;
            float sourceLeft = (layoutParams.width - sourceWidth) / 2;
            float sourceTop = (layoutParams.height - sourceHeight) / 2;


            //create a bitmap with calculated values
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap,
                    (int)sourceWidth, (int)sourceHeight, true);

            //create a final bitmap will all content to draw on at end
            final Bitmap bmOverlay = Bitmap.createBitmap((int)sourceWidth, (int)sourceHeight,
                    Bitmap.Config.ARGB_8888);
            //fill with white to start with
            bmOverlay.eraseColor(Color.WHITE);

            // A white opaque bitmap of the cell's size, which serves as the mask for the draw
            // below.
            Bitmap whiteOverlay = Bitmap.createScaledBitmap(
                    bmOverlay,
                    layoutParams.width, layoutParams.height, true);

            //create bitmap with size of control
            Bitmap alpha1 = whiteOverlay
                    .copy(whiteOverlay.getConfig(),
                            true);

            //create a canvas with bitmap that has size of control
            Canvas alphaPaintCanvas = new Canvas(alpha1);
            //create new paint object
            Paint alphaMePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            //set paint Xfermode to SRC_IN so that we see
            //only pixels where there is an overlap
            alphaMePaint
                    .setXfermode(new PorterDuffXfermode(
                            PorterDuff.Mode.SRC_IN));
            //Now draw rect our bitmap previously created
            alphaPaintCanvas.drawBitmap(scaledBitmap, sourceLeft,
                    sourceTop, alphaMePaint);
            //And finally destroy previous bitmap
            scaledBitmap.recycle();

            //set properties to image view
            imageView.setImageBitmap(alpha1);
            frame.setDetails(path, imageView);
            // Stored as the frame's bitmap. Blur frames get no click listener, so they never
            // become the selected frame.
            frame.bitmap=alpha1;
            if (bgRes != 0) {
                imageView.setVisibility(View.GONE);
            }
        }else {
            imageView = new ImageView(getActivity());
            // CENTER_CROP fills the cell and crops any overflow.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frame.setDetails(path, imageView);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setImageParams(frame);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped frame becomes the target of the changeImage call that follows a
                    // retake.
                    selectedFrame=frame;
                    showRetakeDialog();
                }
            });
        }


        imageViewTouch.addView(imageView);
        item.addView(imageViewTouch);
        parentFrameLayout.addView(item);
    }

    private void showRetakeDialog() {
        // Yes starts the camera with PROVIDE_RESULT set, through the host activity's
        // startActivityForResult, so the result goes to the activity rather than to this fragment.
        // Cancel only closes the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage(R.string.retakeForThisGrid);
        dialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("PROVIDE_RESULT",true);
                Intent intent = new Intent(getActivity(), CameraActivity.class);
                intent.putExtras(bundle);
                getActivity().startActivityForResult(intent, SubActivity.CAMERA_REQUEST);
            }
        });
        dialog.setNeutralButton(R.string.cancel, null);
        dialog.create().show();
    }

    private void setImageParams(final Frame frame) {
        // A live cached bitmap is shown directly, which skips Glide and the background fetch.
        if (frame.bitmap != null && !frame.bitmap.isRecycled()) {
            frame.imageView.setImageBitmap(frame.bitmap);
        } else {
            // Requested size is frame units times scale. Example: a 50x40 unit frame at scale 10
            // requests 500x400.
            frame.reqWidth = (int) (frame.width * scale * extraScale);
            frame.reqHeight = (int) (frame.height * scale * extraScale);

            // Glide shows the image right away over a black placeholder. Alongside it, a separate
            // background fetch stores a bitmap in the frame for later rebuilds.
            Glide.with(getActivity())
                    .load(frame.imagePath)
                    .placeholder(R.color.black)
                    .override(frame.reqWidth, frame.reqHeight)
                    .into(frame.imageView);
            frame.asyncTask = imageUtility.fetchBitmapInBackground(new ICallBack() {
                @Override
                public void onComplete(Object object) {
                    // A result that arrives after the fragment has left its activity is dropped.
                    if (object != null && getActivity() != null) {
                        frame.bitmap = (Bitmap) object;
                    }
                }
            }, frame.imagePath, frame.reqWidth, frame.reqHeight);
        }
    }

    public void changeImage(ArrayList<String> paths) {
        if (selectedFrame != null) {
            // The old bitmap is recycled so that setImageParams decodes the new path instead of
            // reusing it; the edited mark is cleared with it.
            if (selectedFrame.bitmap != null && !selectedFrame.bitmap.isRecycled()) {
                selectedFrame.bitmap.recycle();
                selectedFrame.bitmap = null;
                selectedFrame.isEdited = false;
            }

            // The first matching path is replaced in place, so later rebuilds show the new photo
            // in the same slot. Only the first of paths is used, and an empty list throws.
            for (int i = 0; i < imagesPaths.size(); i++) {
                String path = imagesPaths.get(i);
                if (path.equals(selectedFrame.imagePath)) {
                    imagesPaths.remove(i);
                    imagesPaths.add(i, paths.get(0));
                    break;
                }
            }
            selectedFrame.imagePath = paths.get(0);
            setImageParams(selectedFrame);
        }
    }

    public void changeImage(String path) {
        if (selectedFrame != null) {
            selectedFrame.imagePath = path;
            // Decodes at the size last requested for this frame.
            Bitmap bitmap = imageUtility.getExactSizeBitmap(path, selectedFrame.reqWidth, selectedFrame.reqHeight);
            changeImage(bitmap);
        }
    }

    private void changeImage(Bitmap bitmap, String path) {
        // Sets the path and then the bitmap, which is the same as the public changeImage(String)
        // without decoding.
        selectedFrame.imagePath = path;
        changeImage(bitmap);
    }

    public void changeImage(Bitmap bitmap) {
        if (selectedFrame != null) {
            // A non-null bitmap is not recycled, so setImageParams shows it directly.
            selectedFrame.bitmap = bitmap;
            if (action != null && action.equals("ACTION_EDIT")) {
                selectedFrame.isEdited = true;
                action = null;
            }
            setImageParams(selectedFrame);
        }
    }

    public void setMargin(int progress) {
        padding = progress;
        // Requires a layout built by setLayoutDef; before that oldSelectedLayoutDefinition is
        // null.
        ArrayList<Frame> frames = oldSelectedLayoutDefinition.frames;
        for (int j = 0; j < frames.size(); j++) {
            if (!frames.get(j).isBlur) {
                // The parent is the frame's CustomClipView. Its margins inset the picture on all
                // four sides, while blur frames stay edge to edge.
                ViewGroup viewGroup = ((ViewGroup) frames.get(j).imageView.getParent());

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewGroup.getLayoutParams();
                params.setMargins(padding, padding, padding, padding);
                viewGroup.setLayoutParams(params);
            }
        }
    }

    public void setRadius(int radius) {
        this.radius = radius;
        ArrayList<Frame> frames = oldSelectedLayoutDefinition.frames;
        for (int j = 0; j < frames.size(); j++) {
            Frame frame = frames.get(j);
            if (!frame.isBlur) {
                // The radius is set on the clip view, and invalidate redraws it with the new
                // corners.
                ViewGroup viewGroup = ((ViewGroup) frame.imageView.getParent());
                viewGroup.setClipChildren(true);
                ((CustomClipView) viewGroup).radiusInPixels = radius;
                viewGroup.invalidate();
            }
        }
    }

    public void deselectFrame() {
        // Clears the highlight on the clip view before the selection is dropped.
        if (selectedFrame != null) {
            ((CustomClipView) selectedFrame.imageView.getParent()).isSelected(false);
        }
        selectedFrame = null;
    }
}
