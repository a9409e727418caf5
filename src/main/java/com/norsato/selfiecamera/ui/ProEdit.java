/*
 * Edits a single photo whose path comes in the fragment arguments, with four tools: beauty levels,
 * colour filters, decorative frames and asset stickers, plus text and crop screens launched as
 * sub-activities. Each tool opens its own panel in place of the bottom bar. While a panel is open,
 * previews go to the screen and to temp1, and frame.bitmap still holds the last committed image.
 * onDoneClick commits the open panel into frame.bitmap, or saves the image when no panel is open.
 * backoperate discards the preview and restores frame.bitmap, or leaves the screen. Both methods
 * pick the active tool by testing panel visibility in the same fixed order: beauty, filters,
 * frames, stickers.
 */
package com.norsato.selfiecamera.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsato.magic.adapter.FilterAdapter;
import com.norsato.magic.helper.FilterTypeHelper;
import com.norsato.magic.ui.CameraActivity;
import com.norsato.selfiecamera.R;
import com.norsato.selfiecamera.adapter.CategoryAdapter;
import com.norsato.selfiecamera.adapter.CategoryListAdapter;
import com.norsato.selfiecamera.adapter.RecyclerViewAdapter;
import com.norsato.selfiecamera.adapter.StickerAdapter;
import com.norsato.selfiecamera.baseclass.BaseActivity;
import com.norsato.selfiecamera.component.OnSwipeTouchListener;
import com.norsato.selfiecamera.component.StickerView;
import com.norsato.selfiecamera.model.Frame;
import com.norsato.selfiecamera.model.SaveSerializableFile;
import com.norsato.selfiecamera.model.Sticker;
import com.norsato.selfiecamera.utility.AppUtilityMethods;
import com.norsato.selfiecamera.utility.ImageUtility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.seu.magicfilter.MagicEngine;
import com.seu.magicfilter.filter.helper.MagicFilterFactory;
import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.seu.magicfilter.utils.ICallBack;
import com.seu.magicfilter.widget.MagicImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the click listener for the tool buttons and as the item listener for the frame
 * thumbnail list, whose picks arrive in onItemClick.
 */
public class ProEdit extends Fragment implements View.OnClickListener,RecyclerViewAdapter.OnItemClickListener{
    /**
     * The crop button passes this to goToEdit, which stores it in action; changeImage clears
     * action again.
     */
    public static final String ACTION_EDIT = "ACTION_EDIT";
    public static final String ACTION_FILTER = "ACTION_FILTER";
    private boolean acheck=true;
    private RelativeLayout mainlayout;
    private ImageView mainimageview;
    private RelativeLayout stickertext;
    /**
     * Holds the committed bitmap, the isEdited flag and the decode target size. onCreateView hands
     * it the path and the main image view through setDetails, and later code reads frame.imagePath
     * and frame.imageView.
     */
    private Frame frame;
    /**
     * Sticker views on the stickertext layer, in the order they were added. The list is cleared
     * whenever stickers are committed or cancelled.
     */
    private ArrayList<View> mStickerViews;
    private ArrayList<Sticker> stickerList;
    private LinearLayout bottomlayout;
    /**
     * Screen pixel size, read once in onCreate. It becomes the frame's required decode size and
     * the bounds used by resize.
     */
    private int height;
    private int width;
    /**
     * temp is the base image a filter or frame is applied to. temp1 is the pending result that
     * onDoneClick copies into frame.bitmap. These fields and frame.bitmap often reference the same
     * Bitmap object.
     */
    private Bitmap temp, temp1;
    /**
     * Read from the "check" argument. When true, leaving the screen through backoperate also
     * starts CameraActivity with FLAG_ACTIVITY_CLEAR_TOP.
     */
    boolean check=false;
    private int checkalter=0;

    protected RelativeLayout rvFramesCont;
    protected RecyclerView rvFramesCategory;
    private ProgressBar progressBar;
    private String action,action1;
    private RecyclerView photoframe;

    /**
     * Fixed-size list view over smallframe, built in onCreate. onCreateView needs it for the frame
     * adapter, and onCreate runs first in the fragment lifecycle.
     */
    private List<Integer> listframes;

    private RecyclerViewAdapter myRecyclerViewAdapter;
    private  StickerAdapter defAdapter;
    private TextView filter,beauty,stickers;
    private ImageView back,correct;
    private ImageUtility imageUtility;
    private String path;
    /**
     * Stops the text or crop screen from being launched twice by repeated taps. onResume resets it
     * when the user comes back.
     */
    private boolean editClicked;
    @BindView(R.id.imgCompare)
    View imgCompare;
    /**
     * The unedited photo, decoded only when the compare button is first pressed. It is decoded
     * again if the bitmap has been recycled.
     */
    private Bitmap originalBitmap;
    @BindView(R.id.rvFilters)
    RecyclerView rvFilters;
    @BindView(R.id.magicImageView)
    MagicImageView magicImageView;
    /**
     * Always the bitmap currently in mainimageview, so compare can put it back when the finger
     * lifts.
     */
    private Bitmap currVisibleImage;
    /**
     * The filter that was active when the filter panel opened. backoperate restores it, and
     * onResume reapplies it to MagicFilterFactory.
     */
    private  MagicFilterType mInitialFilterType;
    LinearLayout beautyBar;
    FilterAdapter adapter;
    InterstitialAd interstitial;
    private View view;
    protected RecyclerView rvFrames;

    @BindView(R.id.textnew)
    TextView textnew;
    @BindView(R.id.liststicker)
    RelativeLayout liststicker;

    private ImageView btnServerFrames;

    // filters
    public MagicFilterType[] filters;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.pro_edit, container, false);
        // Fills the @BindView fields from the inflated layout. onViewCreated and the filter code
        // rely on those fields being set.
        ButterKnife.bind(this, view);

        // The interstitial is created and starts loading here. It is shown only from showinter().
        interstitial = new InterstitialAd(getActivity());
        interstitial.setAdUnitId(getResources().getString(R.string.add_idntra));
        interstitial.loadAd(new AdRequest.Builder().build());

        ((BaseActivity) getActivity()).showMenuDone(true);
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.edit);
        ((BaseActivity) getActivity()).setDoneIconSave();

        mainlayout = view.findViewById(R.id.mainlayout);
        bottomlayout = view.findViewById(R.id.bottomlayout);
        progressBar = view.findViewById(R.id.progressBar);
        mainimageview = view.findViewById(R.id.mainimageview);
        stickertext = view.findViewById(R.id.stickertext);
        rvFramesCont=view.findViewById(R.id.rvFramesCont);
        btnServerFrames=view.findViewById(R.id.btnServerFrames);
        rvFrames = view.findViewById(R.id.rvFrames);
        rvFramesCategory = view.findViewById(R.id.rvFramesCategory);
        filter=view.findViewById(R.id.filter);
        beauty=view.findViewById(R.id.beauty);
        stickers=view.findViewById(R.id.stickers);
        photoframe=view.findViewById(R.id.framelayout);
        beautyBar=view.findViewById(R.id.fragment_beauty_skin_seekbar);

        // Six beauty level buttons, 0 to 5. The circle2 background marks the selected level, so
        // level 5 is shown as selected at start.
        beauty1 = view.findViewById(R.id.beauty1);
        beauty2 = view.findViewById(R.id.beauty2);
        beauty3 = view.findViewById(R.id.beauty3);
        beauty4 = view.findViewById(R.id.beauty4);
        beauty5 = view.findViewById(R.id.beauty5);
        beauty0 = view.findViewById(R.id.beauty0);

        beauty0.setBackgroundResource(R.mipmap.circle1);
        beauty1.setBackgroundResource(R.mipmap.circle1);
        beauty2.setBackgroundResource(R.mipmap.circle1);
        beauty3.setBackgroundResource(R.mipmap.circle1);
        beauty4.setBackgroundResource(R.mipmap.circle1);
        beauty5.setBackgroundResource(R.mipmap.circle2);

        // Each level handler gives its own button circle2 and the other five circle1, then renders
        // that level through setBeauty.
        beauty0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beauty0.setBackgroundResource(R.mipmap.circle2);
                beauty1.setBackgroundResource(R.mipmap.circle1);
                beauty2.setBackgroundResource(R.mipmap.circle1);
                beauty3.setBackgroundResource(R.mipmap.circle1);
                beauty4.setBackgroundResource(R.mipmap.circle1);
                beauty5.setBackgroundResource(R.mipmap.circle1);
                setBeauty(0);
            }
        });
        beauty1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beauty0.setBackgroundResource(R.mipmap.circle1);
                beauty1.setBackgroundResource(R.mipmap.circle2);
                beauty2.setBackgroundResource(R.mipmap.circle1);
                beauty3.setBackgroundResource(R.mipmap.circle1);
                beauty4.setBackgroundResource(R.mipmap.circle1);
                beauty5.setBackgroundResource(R.mipmap.circle1);
                setBeauty(1);
            }
        });

        beauty2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beauty0.setBackgroundResource(R.mipmap.circle1);
                beauty1.setBackgroundResource(R.mipmap.circle1);
                beauty2.setBackgroundResource(R.mipmap.circle2);
                beauty3.setBackgroundResource(R.mipmap.circle1);
                beauty4.setBackgroundResource(R.mipmap.circle1);
                beauty5.setBackgroundResource(R.mipmap.circle1);
                setBeauty(2);
            }
        });

        beauty3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beauty0.setBackgroundResource(R.mipmap.circle1);
                beauty1.setBackgroundResource(R.mipmap.circle1);
                beauty2.setBackgroundResource(R.mipmap.circle1);
                beauty3.setBackgroundResource(R.mipmap.circle2);
                beauty4.setBackgroundResource(R.mipmap.circle1);
                beauty5.setBackgroundResource(R.mipmap.circle1);
                setBeauty(3);
            }
        });

        beauty4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beauty0.setBackgroundResource(R.mipmap.circle1);
                beauty1.setBackgroundResource(R.mipmap.circle1);
                beauty2.setBackgroundResource(R.mipmap.circle1);
                beauty3.setBackgroundResource(R.mipmap.circle1);
                beauty4.setBackgroundResource(R.mipmap.circle2);
                beauty5.setBackgroundResource(R.mipmap.circle1);
                setBeauty(4);
            }
        });

        beauty5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beauty0.setBackgroundResource(R.mipmap.circle1);
                beauty1.setBackgroundResource(R.mipmap.circle1);
                beauty2.setBackgroundResource(R.mipmap.circle1);
                beauty3.setBackgroundResource(R.mipmap.circle1);
                beauty4.setBackgroundResource(R.mipmap.circle1);
                beauty5.setBackgroundResource(R.mipmap.circle2);
                setBeauty(5);
            }
        });

        // A LayoutManager can be attached to only one RecyclerView. This one goes to photoframe,
        // and each other list gets its own new instance.
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        filters = FilterTypeHelper.types;
        rvFramesCategory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvFrames.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        myRecyclerViewAdapter  = new RecyclerViewAdapter(getActivity() , listframes);
        myRecyclerViewAdapter.setOnItemClickListener(this);
        photoframe.setAdapter(myRecyclerViewAdapter);
        photoframe.setLayoutManager(horizontalLayoutManager);
        filter.setOnClickListener(this);

        beauty.setOnClickListener(this);

        stickers.setOnClickListener(this);
        btnServerFrames.setOnClickListener(this);
        view.findViewById(R.id.text).setOnClickListener(this);
        view.findViewById(R.id.frames).setOnClickListener(this);
        view.findViewById(R.id.crop).setOnClickListener(this);

        // Decodes the photo at the screen-sized frame.reqWidth × frame.reqHeight, with EXIF
        // rotation applied. temp and frame.bitmap get the same object. This must run before
        // updateLayoutParams, which reads frame.bitmap's dimensions.
        frame.setDetails(path,mainimageview);
        temp = frame.bitmap = ImageUtility.getInstance().checkExifAndManageRotation(path,frame.reqWidth,frame.reqHeight);
        updateLayoutParams();
        setCurrentVisibleImage(frame.bitmap);
        // Tapping the photo turns off the edit handles of the active sticker. mCurrentView is set
        // whenever a sticker is added. Returning false leaves the event unconsumed.
        mainimageview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(mStickerViews!=null) {
                if (mStickerViews.size() > 0) {
                    mCurrentView.setInEdit(false);
                }}
                return false;
            }
        });
        return view;
    }

    /**
     * The one place that updates mainimageview and currVisibleImage together, so the compare
     * button can always restore what was on screen.
     */
    private void setCurrentVisibleImage(Bitmap bitmap) {
        mainimageview.setImageBitmap(bitmap);
        this.currVisibleImage = bitmap;
    }

    /**
     * Redraws the filter list items. It does nothing before onViewCreated has created the adapter.
     */
    public void update(){
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resets MagicFilterFactory's current filter before the filter list is built for this
        // view.
        MagicFilterFactory.resetFilter();

        rvFilters.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        adapter = new FilterAdapter(getActivity(), FilterTypeHelper.types);
        rvFilters.setAdapter(adapter);
        adapter.setOnFilterChangeListener(filterChangeListener);

        // While pressed, compare shows the original decode; on release it shows currVisibleImage
        // again. Returning true consumes ACTION_DOWN, which is what lets this listener receive the
        // matching ACTION_UP.
        imgCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    imgCompare.setActivated(true);
                    if(originalBitmap == null || originalBitmap.isRecycled()){
                        originalBitmap = imageUtility.checkExifAndManageRotation(frame.imagePath,frame.reqWidth,frame.reqHeight);
                    }
                    frame.imageView.setImageBitmap(originalBitmap);
                }else if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    imgCompare.setActivated(false);
                    if(currVisibleImage != null && !currVisibleImage.isRecycled()){
                        frame.imageView.setImageBitmap(currVisibleImage);
                    }

                }
                return true;
            }
        });

    }

    /**
     * Builds a MagicEngine bound to magicImageView. The local is not kept; later code reaches the
     * engine through MagicEngine.getInstance(). onResume calls this on every return to the screen.
     */
    private void initMagicPreview(){
        MagicEngine magicEngine = new MagicEngine.Builder()
                .build(magicImageView);

    }

    private void closeMagicPreview(){
        MagicEngine.getInstance().uninitMagicBeauty();
    }

    /**
     * Starts beautify setup on a worker thread so the UI thread is not held while the engine
     * prepares.
     */
    private void initBeauty(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                MagicEngine.getInstance().initMagicBeautify();
            }
        }).start();
    }

    /**
     * Runs only when the chosen type differs from the factory's current filter. The base image is
     * frame.bitmap if an earlier tool changed it, else a fresh decode of the original. The engine
     * renders the filter asynchronously, and its callback posts the display update to the UI
     * thread. Picking the filter that was active when the panel opened skips rendering and shows
     * the base as is, so Done then commits the base unchanged.
     */
    private FilterAdapter.onFilterChangeListener filterChangeListener = new FilterAdapter.onFilterChangeListener() {
        @Override
        public void onFilterChanged(MagicFilterType type, int position) {
            if(MagicFilterFactory.getCurrentFilterType() != type) {
                if(frame.isEdited) {
                    temp = frame.bitmap;
                }else {
                    temp = imageUtility.checkExifAndManageRotation(frame.imagePath,frame.reqWidth,frame.reqHeight);
                }
                magicImageView.setImageBitmap(temp);

                MagicEngine.getInstance().setFilter(type);
                if(mInitialFilterType != type) {
                    magicImageView.applyFilter(new ICallBack() {
                        @Override
                        public void onComplete(Object o) {
                            temp1 = (Bitmap) o;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setCurrentVisibleImage(temp1);
                                    // positionfilter, the list selection and the name banner are
                                    // updated only here, after a render completes.
                                    positionfilter=position;
                                    adapter.setSelected(positionfilter);
                                    showFilterText(positionfilter);
                                }
                            });
                        }
                    });
                }else {
                    temp1 = temp;
                    setCurrentVisibleImage(temp1);
                }
            }
        }
    };

    /**
     * Flashes the filter name for 200 ms and scrolls the list to that filter. position must be a
     * valid index into filters.
     */
    private void showFilterText(int position) {
        textnew.setText(FilterTypeHelper.FilterType2Name(filters[position]));
        textnew.setVisibility(View.VISIBLE);
        rvFilters.scrollToPosition(position);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                textnew.setVisibility(View.GONE);
            }
        }, 200);
    }

    /**
     * Sets the level on a worker thread, then shows the engine's output bitmap on the UI thread.
     * It is also stored as currVisibleImage, which backoperate later replaces with frame.bitmap.
     */
    private void setBeauty(final int level){
        new Thread(new Runnable() {
            @Override
            public void run() {
                MagicEngine.getInstance().setBeautyLevel(level);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setCurrentVisibleImage(magicImageView.getBitmap());
                    }
                });
            }
        }).start();
    }

    /**
     * Gives the container, the photo view and the sticker layer the same fitted size. This keeps
     * sticker positions lined up with the photo, and the sticker commit in onDoneClick captures
     * exactly the photo area.
     */
    private void updateLayoutParams() {
        Point wxh = getWidthHeight(getActivity(),frame.bitmap.getWidth(),frame.bitmap.getHeight());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainlayout.getLayoutParams();
        layoutParams.height = wxh.y;
        layoutParams.width = wxh.x;
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mainimageview.getLayoutParams();
        layoutParams1.height = wxh.y;
        layoutParams1.width = wxh.x;
        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) stickertext.getLayoutParams();
        layoutParams2.height = wxh.y;
        layoutParams2.width = wxh.x;

        mainlayout.setLayoutParams(layoutParams);
        mainimageview.setLayoutParams(layoutParams1);
        stickertext.setLayoutParams(layoutParams2);
    }

    /**
     * Fits the image's aspect ratio to full screen width, then shrinks if it is too tall. Example:
     * a 3000×4000 image on a 1080×1920 screen with a 168 px bar and an ad height of 150 gives resH
     * 1440 against a limit of 1920−504−150=1266. So resH becomes 1266 and resW 1266×0.75=949.5,
     * which truncates to 949.
     */
    public Point getWidthHeight(Context context,float actualWidth,float actualHeight){
        AppUtilityMethods appUtilityMethods = AppUtilityMethods.getInstance();
        DisplayMetrics displayMetrics = appUtilityMethods.getDisplayMetrics(context);
        int barHeight = appUtilityMethods.getActionBarHeight(context);
        float ratio = actualWidth / actualHeight;
        float resW = displayMetrics.widthPixels;
        float resH = resW / ratio;

        int availableScreenHeight = displayMetrics.heightPixels;
        int totalHeightOfScreenUsed = barHeight * 3;
        // keep room for the toolbars and the ad banner, shrinking the width to keep the aspect ratio
        if((resH > (availableScreenHeight - totalHeightOfScreenUsed -BaseActivity.adViewHeight))){
            resH = availableScreenHeight - totalHeightOfScreenUsed -BaseActivity.adViewHeight;
            resW = resH * ratio;
        }

        return new Point((int)resW, (int)resH);
    }


    TextView beauty0,beauty1, beauty2, beauty3, beauty4, beauty5;
    /**
     * smallframe (thumbnails) and largeframe (full frames) are parallel arrays. A frame picked at
     * position i in the list overlays largeframe[i], so both arrays must keep the same length and
     * order.
     */
    private Integer[] smallframe = {R.drawable.frame_low1, R.drawable.frame_low2, R.drawable.frame_low3, R.drawable.frame_low4,
            R.drawable.frame_low5, R.drawable.frame_low6, R.drawable.frame_low7, R.drawable.frame_low8,
            R.drawable.frame_low9, R.drawable.frame_low10};

    private Integer[] largeframe = {R.drawable.frame_big1, R.drawable.frame_big2, R.drawable.frame_big3, R.drawable.frame_big4,
            R.drawable.frame_big5, R.drawable.frame_big6, R.drawable.frame_big7, R.drawable.frame_big8,
            R.drawable.frame_big9, R.drawable.frame_big10};

    /**
     * Runs before onCreateView and prepares what it needs: path, frame and listframes. Only the
     * first entry of "selected_images" is used.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics displayMetrics = AppUtilityMethods.getInstance().getDisplayMetrics(getActivity());
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        listframes = Arrays.asList(smallframe);
        imageUtility = ImageUtility.getInstance();
        if(getArguments()!=null && getArguments().containsKey("selected_images")) {
            path = getArguments().getStringArrayList("selected_images").get(0);
        }
        if(getArguments()!=null && getArguments().containsKey("check")){
            check=getArguments().getBoolean("check",false);
        }
        else {
            check=false;
        }

        stickerList=SaveSerializableFile.getInstance().getFrameList(getActivity()).stickerCategory.get(0).stickers;
        // reqWidth and reqHeight are the screen size, the target passed to every
        // checkExifAndManageRotation call in this class.
        frame=new Frame(0, 0, width, height, false,null);
        frame.reqWidth=width;
        frame.reqHeight=height;
        mStickerViews = new ArrayList<>();

    }
    /**
     * Current indexes for the sticker picker and the filter list. Taps and swipes share them.
     */
    int positioncategory=0;
    int positionfilter=0;
    int positionlist=0;
    /**
     * Sets up the two-level sticker picker. The category list shows first; tapping a category
     * swaps in that category's item list, and tapping an item adds that sticker. onResume calls
     * this, so returning to the screen always resets the picker to categories.
     */
    private void setRecyclerView() {
        final CategoryAdapter  categoryAdapter  = new CategoryAdapter(getActivity() , SubActivity.drawablearray);
        categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final CategoryAdapter.ItemHolder item, int position) {
                positioncategory=position;
                liststicker.setVisibility(View.VISIBLE);
                rvFrames.setVisibility(View.VISIBLE);
                rvFramesCategory.setVisibility(View.GONE);
                CategoryListAdapter   categoryListAdapter = new CategoryListAdapter(getActivity() , SubActivity.listarray.get(positioncategory),positioncategory+"");
                categoryListAdapter.setOnItemClickListener(new CategoryListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(final CategoryListAdapter.ItemHolder item, int position) {
                        positionlist=position;
                            // The asset path is "<category index>/<item name>". For example, if
                            // listarray.get(2).get(0) is "x.png", the path is "2/x.png".
                            addSticker(positioncategory + "/" + SubActivity.listarray.get(positioncategory).get(positionlist));
                    }
                });
                rvFrames.setAdapter(categoryListAdapter);
            }
        });
        rvFramesCategory.setVisibility(View.VISIBLE);
        rvFramesCategory.setAdapter(categoryAdapter);
        liststicker.setVisibility(View.GONE);

    }

    private void addSticker(String path) {
        addStickerView(path);
    }

    /**
     * Clears editClicked so the text and crop screens can launch again. It also rebuilds the
     * sticker picker and the engine, and restores the filter that was active when the filter panel
     * was last opened.
     */
    @Override
    public void onResume() {
        editClicked = false;
        setRecyclerView();
        initMagicPreview();

        if(mInitialFilterType != null)
            MagicFilterFactory.setCurrentFilterType(mInitialFilterType);

        if(action1!=null)
            action1=null;
        super.onResume();
    }

    /**
     * Loads the sticker drawable from assets and closes the stream once the drawable is built. The
     * new view is added to the layer and to mStickerViews, then becomes the one sticker in edit
     * mode.
     */
    public void addStickerView(String path) {
        final StickerView stickerView = new StickerView(getActivity());
        InputStream sticker= null;
        try {
            sticker = getActivity().getAssets().open(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        stickerView.setImageDrawable(Drawable.createFromStream(sticker, null));
        try {
            if (sticker != null) sticker.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        stickerView.setOperationListener(new StickerView.OperationListener() {

            @Override
            public void onDeleteClick() {

                // Deletion must update both the tracking list and the layer, or the list would
                // keep a view that is no longer shown.
                mStickerViews.remove(stickerView);
                stickertext.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {

                // Moves the sticker to the end of mStickerViews, and returns early if it is
                // already last. add(size, x) appends.
                int position = mStickerViews.indexOf(stickerView);
                if (position == mStickerViews.size() - 1) {
                    return;
                }
                View stickerTemp = mStickerViews.remove(position);
                mStickerViews.add(mStickerViews.size(), stickerTemp);
            }
        });

        // MATCH_PARENT lets each sticker view cover the whole layer, which is sized to the photo
        // by updateLayoutParams.
        stickertext.addView(stickerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mStickerViews.add(stickerView);
        setCurrentEdit(stickerView);
    }
    private StickerView mCurrentView;
/**
 * Keeps at most one sticker in edit mode by switching off the previous one first.
 */
private  void setCurrentEdit(StickerView stickerView) {
    if (mCurrentView != null) {
        mCurrentView.setInEdit(false);
    }
    mCurrentView = stickerView;
    stickerView.setInEdit(true);

}

/**
 * Cancels the open panel and discards any preview by showing frame.bitmap again. With no panel
 * open, it finishes the activity. The checks run in a fixed order: beauty, filters, frames,
 * stickers.
 */
public  void backoperate(boolean action){

    if (beautyBar.getVisibility() == View.VISIBLE) {
        setCurrentVisibleImage(frame.bitmap);
        ((BaseActivity) getActivity()).setDoneIconSave();

        beautyBar.setVisibility(View.GONE);
        bottomlayout.setVisibility(View.VISIBLE);
    } else if(rvFilters.getVisibility() == View.VISIBLE) {
        MagicFilterFactory.setCurrentFilterType(mInitialFilterType);
        // Finds mInitialFilterType's list position so the highlight matches the restored filter.
        // index stays 0 if no entry matches.
        int index = 0;
        for (int i = 0; i < FilterTypeHelper.types.length; i++) {
            if (mInitialFilterType == FilterTypeHelper.types[i]) {
                index = i;
                break;
            }
        }
        ((FilterAdapter) (rvFilters.getAdapter())).setSelected(index);
        setCurrentVisibleImage(frame.bitmap);
        ((BaseActivity) getActivity()).setDoneIconSave();
        rvFilters.setVisibility(View.GONE);
        bottomlayout.setVisibility(View.VISIBLE);
        // Removes the swipe-to-change-filter listener that the filter button installed.
        mainlayout.setOnTouchListener(null);

    } else if (photoframe.getVisibility() == View.VISIBLE) {
        ((BaseActivity) getActivity()).setDoneIconSave();
        setCurrentVisibleImage(frame.bitmap);
        photoframe.setVisibility(View.GONE);
        bottomlayout.setVisibility(View.VISIBLE);
    } else if (rvFramesCont.getVisibility() == View.VISIBLE) {
        // In the sticker panel, back first steps from an item list to the categories. Only the
        // next back drops every placed sticker and closes the panel.
        if(liststicker.getVisibility() == View.VISIBLE) {
            liststicker.setVisibility(View.GONE);
            rvFramesCategory.setVisibility(View.VISIBLE);
        }else {
            ((BaseActivity) getActivity()).setDoneIconSave();
            stickertext.removeAllViews();
            mStickerViews.clear();
            setCurrentVisibleImage(frame.bitmap);
            rvFramesCont.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.VISIBLE);
        }
    }else if(check) {
            getActivity().supportFinishAfterTransition();
              Intent intent= new Intent(getActivity(),CameraActivity.class);
              intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              startActivity(intent);
    }
    else {
    getActivity().supportFinishAfterTransition();
    }
}
    /**
     * Stretches bmp2 to bmp1's size and draws it over a copy of bmp1. For example, a 1080×1440
     * photo gets its frame scaled to 1080×1440, whatever the frame's own size.
     */
    private Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Bitmap  scaledBitmap =   Bitmap.createScaledBitmap(bmp2 , bmp1.getWidth() ,bmp1.getHeight() , true);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(scaledBitmap, new Matrix(), null);
        return bmOverlay;
    }

    /**
     * Copies the pending temp1 into frame.bitmap and shows it. Unlike onDoneClick, it leaves
     * frame.isEdited untouched.
     */
    public void done(){
        frame.bitmap = temp1;
        setCurrentVisibleImage(frame.bitmap);
        bottomlayout.setVisibility(View.VISIBLE);
    }
    /**
     * Each tool button swaps the bottom bar for its panel and switches the action icon to done.
     * INVISIBLE keeps the bar's layout space. Setting temp1 to frame.bitmap means pressing Done
     * before picking anything keeps the image as it is.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {

            case R.id.beauty:
                ((BaseActivity) getActivity()).setDoneIconDone();
                // Resets any previous beautify state, feeds the engine the committed or original
                // image, then starts setup on a worker thread.
                magicImageView.uninitMagicBeauty();
                if(frame.isEdited && frame.bitmap != null) {
                    magicImageView.setImageBitmap(frame.bitmap);
                }else{
                    magicImageView.setImageBitmap(imageUtility.checkExifAndManageRotation(frame.imagePath,frame.reqWidth,frame.reqHeight));
                }
                initBeauty();
                bottomlayout.setVisibility(View.INVISIBLE);
                beautyBar.setVisibility(View.VISIBLE);
                temp1 = frame.bitmap;
                break;

            case R.id.btnServerFrames:
                liststicker.setVisibility(View.GONE);
                rvFramesCategory.setVisibility(View.VISIBLE);
                break;
            case R.id.filter:
                ((BaseActivity) getActivity()).setDoneIconDone();
                mInitialFilterType = MagicFilterFactory.getCurrentFilterType();
                bottomlayout.setVisibility(View.INVISIBLE);
                rvFilters.setVisibility(View.VISIBLE);
                temp1 = frame.bitmap;
                // A left swipe moves to the next filter and wraps from the last to 0; a right
                // swipe moves back and wraps from 0 to the last. Without a valid purchase, indexes
                // 1, 5, 9 and above 14 show the purchase prompt instead of being applied.
                // positionfilter has still moved, so at 4 a left swipe prompts at 5, and the next
                // left swipe applies 6.
                mainlayout.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
                    @Override
                    public void onSwipeLeft() {
                        if(positionfilter >= FilterTypeHelper.types.length -1 ) {
                            positionfilter = 0;
                            if (((SubActivity) getActivity()).getValidPurchase()) {
                                filterChangeListener.onFilterChanged(filters[positionfilter], positionfilter);
                            } else {
                                if (positionfilter == 1 || positionfilter == 5 || positionfilter == 9 || positionfilter > 14) {
                                    ((SubActivity) getActivity()).setPrompt();
                                } else {
                                    filterChangeListener.onFilterChanged(filters[positionfilter], positionfilter);
                                }
                            }
                        }else {
                            positionfilter++;
                            if (((SubActivity) getActivity()).getValidPurchase()) {
                                filterChangeListener.onFilterChanged(filters[positionfilter], positionfilter);
                            } else {
                                if (positionfilter == 1 || positionfilter == 5 || positionfilter == 9 || positionfilter > 14) {
                                    ((SubActivity) getActivity()).setPrompt();
                                } else {
                                    filterChangeListener.onFilterChanged(filters[positionfilter], positionfilter);
                                }
                            }
                        }
                    }
                    @Override
                    public void onSwipeRight() {
                        if(positionfilter <= 0) {
                            positionfilter = FilterTypeHelper.types.length-1 ;
                            if (((SubActivity) getActivity()).getValidPurchase()) {
                                filterChangeListener.onFilterChanged(filters[positionfilter], positionfilter);
                            } else {
                                if (positionfilter == 1 || positionfilter == 5 || positionfilter == 9 || positionfilter > 14) {
                                    ((SubActivity) getActivity()).setPrompt();
                                } else {
                                    filterChangeListener.onFilterChanged(filters[positionfilter], positionfilter);
                                }
                            }
                        }else {
                            positionfilter--;
                            if (((SubActivity) getActivity()).getValidPurchase()) {
                                filterChangeListener.onFilterChanged(filters[positionfilter], positionfilter);
                            } else {
                                if (positionfilter == 1 || positionfilter == 5 || positionfilter == 9 || positionfilter > 14) {
                                    ((SubActivity) getActivity()).setPrompt();
                                } else {
                                    filterChangeListener.onFilterChanged(filters[positionfilter], positionfilter);
                                }
                            }
                        }
                    }
                });

                break;
            case R.id.text:
                ((BaseActivity) getActivity()).setDoneIconDone();
                addTextView();
                break;
            case R.id.frames:
                ((BaseActivity) getActivity()).setDoneIconDone();
                bottomlayout.setVisibility(View.INVISIBLE);
                photoframe.setVisibility(View.VISIBLE);
                temp1 = frame.bitmap;
                break;
            case R.id.crop:
                goToEdit(ACTION_EDIT);
                break;

            case R.id.stickers:
                ((BaseActivity) getActivity()).setDoneIconDone();
                photoframe.setVisibility(View.GONE);
                bottomlayout.setVisibility(View.INVISIBLE);
                rvFramesCont.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shares the frame with the text screen through the static BaseActivity.selectedFrame and
     * shows an interstitial. editClicked blocks a second launch until onResume.
     */
    public void addTextView() {
        if(!editClicked) {
            editClicked=true;
            BaseActivity.selectedFrame=frame;
            ((BaseActivity) getActivity()).launchSubActivityForResult(TextFrag.class.getName(), null, SubActivity.PHOTO_EDIT);
            showinter();
        }
    }

    /**
     * Same launch pattern for the crop/edit screen. Its result is expected back through
     * changeImage.
     */
    public void goToEdit(String action ) {
        if(!editClicked) {
            editClicked = true;
            this.action = action;
            BaseActivity.selectedFrame=frame;
            ((BaseActivity) getActivity()).launchSubActivityForResult(EditFrag.class.getName(), null, SubActivity.PHOTO_EDIT);

        }
    }

    /**
     * Commits the open panel using the same visibility order as backoperate. With no panel open,
     * it saves frame.bitmap, refreshes the gallery and opens the done screen.
     */
    public void onDoneClick() {

        if (beautyBar.getVisibility() == View.VISIBLE) {
            frame.bitmap = magicImageView.getBitmap();
            frame.isEdited = true;
            setCurrentVisibleImage(frame.bitmap);

            beautyBar.setVisibility(View.GONE);
            ((BaseActivity) getActivity()).setDoneIconSave();

            rvFramesCont.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.VISIBLE);
            photoframe.setVisibility(View.GONE);
        }
        else if (rvFilters.getVisibility() == View.VISIBLE) {
            frame.bitmap = temp1;
            frame.isEdited = true;
            setCurrentVisibleImage(frame.bitmap);
            rvFilters.setVisibility(View.GONE);
            ((BaseActivity) getActivity()).setDoneIconSave();

            rvFramesCont.setVisibility(View.GONE);

            bottomlayout.setVisibility(View.VISIBLE);
            photoframe.setVisibility(View.GONE);
            mainlayout.setOnTouchListener(null);
        } else if (photoframe.getVisibility() == View.VISIBLE) {

            frame.bitmap = temp1;
            frame.isEdited = true;
            setCurrentVisibleImage(frame.bitmap);
            ((BaseActivity) getActivity()).setDoneIconSave();
            rvFramesCont.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.VISIBLE);
            photoframe.setVisibility(View.GONE);

        } else if (rvFramesCont.getVisibility() == View.VISIBLE) {
            // Turns off the edit handles so they are not drawn into the captured image.
            if (mStickerViews.size() > 0) {
                mCurrentView.setInEdit(false);
            }
            // Captures the photo and stickers as one ARGB_8888 bitmap at the layout's on-screen
            // size, not the decode size. At 1080×1440 this is 1080×1440×4 = 6,220,800 bytes.
            temp1 = Bitmap.createBitmap(mainlayout.getWidth(), mainlayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas  canvas = new Canvas(temp1);
            mainlayout.draw(canvas);
            stickertext.removeAllViews();
            mStickerViews.clear();
            frame.bitmap = temp1;
            frame.isEdited = true;
            setCurrentVisibleImage(frame.bitmap);
            ((BaseActivity) getActivity()).setDoneIconSave();
            rvFramesCont.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.VISIBLE);
            photoframe.setVisibility(View.GONE);

        } else {
            if (mStickerViews.size() > 0) {
                mCurrentView.setInEdit(false);
            }
            String path = imageUtility.saveBitmap(frame.bitmap, null);
            imageUtility.updateGallery(getActivity(),path);

            // The done screen is launched only when saving returned a path. showinter runs both
            // before and after the launch.
            if(path!=null){
                showinter();
                ((BaseActivity) getActivity()).launchSubActivity(DoneFragment.class.getName(), DoneFragment.getBundle(path));
                showinter();
            }

        }
    }
    void loadinter(){
        interstitial.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Shows an ad that has already loaded, or else the one loading when it arrives. After closing,
     * the next ad is requested, which waits for the next call here.
     */
    public void showinter(){
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                interstitial.show();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                interstitial.setAdListener(new AdListener() {});
                loadinter();
            }
        });
        // An already loaded ad is shown at once; otherwise the listener set above shows it when
        // loading finishes.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }

    }


    /**
     * Takes the bitmap returned by the edit screens as the new committed image. temp, temp1 and
     * frame.bitmap all end up as the same object. The layout is resized because the image's
     * proportions may have changed, for example after a crop.
     */
    public void changeImage(Bitmap bitmap) {
        this.temp1 = bitmap;
        temp = temp1;
        frame.bitmap = bitmap;
        frame.isEdited = true;
        action = null;
        updateLayoutParams();
        setCurrentVisibleImage(frame.bitmap);
    }

    /**
     * Previews largeframe[position] over the committed image. Done commits temp1, and back shows
     * frame.bitmap again. position indexes the parallel arrays, so it must be below largeframe's
     * length.
     */
    @Override
    public void onItemClick(RecyclerViewAdapter.ItemHolder item, int position) {
        temp = frame.bitmap;
        temp1 = overlay(temp , BitmapFactory.decodeResource(getResources() , largeframe[position]));
        setCurrentVisibleImage(temp1);
    }

    public void onReset() {
            showDialog();
    }

    /**
     * On OK, clears the filter, selects the first list entry, recycles the held bitmaps and
     * reloads the original. The final backoperate closes the open panel; with no panel open, it
     * reaches its last branch and finishes the activity.
     */
    private void showDialog(){
        AlertDialog.Builder mAlertBuilder = new AlertDialog.Builder(getActivity());
        mAlertBuilder.setTitle(getString(R.string.do_you_want_to_reset_all_changes));
        mAlertBuilder.setMessage(getString(R.string.all_changes_will_be_deleted));
        mAlertBuilder.setNegativeButton(getString(R.string.cancel),null);
        mAlertBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                MagicFilterFactory.resetFilter();
                ((FilterAdapter)rvFilters.getAdapter()).setSelected(0);
                freeMemory();
                // All three fields take the one fresh decode, so later previews start from the
                // unedited photo.
                temp1 = temp = frame.bitmap = imageUtility.checkExifAndManageRotation(frame.imagePath,frame.reqWidth,frame.reqHeight);
                setCurrentVisibleImage(frame.bitmap);
                magicImageView.setImageBitmap(frame.bitmap);
                backoperate(false);
            }
        });
        mAlertBuilder.show();
    }

    /**
     * Releases the engine's beautify state and the held bitmaps when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        closeMagicPreview();
        freeMemory();
    }

    /**
     * The isRecycled checks matter because these fields often share one bitmap. Recycling it once
     * through temp makes the later checks skip it.
     */
    private void freeMemory(){
        if(temp != null && !temp.isRecycled()){
            temp.recycle();
            temp = null;
        }
        if(temp1 != null && !temp1.isRecycled()){
            temp1.recycle();
            temp1 = null;
        }

        if(frame.bitmap != null && !frame.bitmap.isRecycled()){
            frame.bitmap.recycle();
            frame.bitmap = null;
        }

    }

    /**
     * Scales to fit width, or height minus 300 px, keeping the aspect ratio, and scales small
     * images up to full width. On a 1080×1920 screen: 2000×1500 becomes 1080×810; 900×1800 becomes
     * 810×1620; 500×400 becomes 1080×864.
     */
    public Bitmap resize(Bitmap bm){

        float actualWidth = bm.getWidth(), actualHeight = bm.getHeight();


        int maxWidth = width;
        int maxHeight = height - 300;
        float imgRatio = actualWidth / actualHeight;
        float maxRatio = actualHeight / actualWidth;
        if (actualWidth > maxWidth) {
            actualWidth = maxWidth;
            actualHeight = actualWidth * maxRatio;
        } else if (actualHeight > maxHeight) {
            actualHeight = maxHeight;
            actualWidth = actualHeight * imgRatio;
        } else {
            actualHeight = maxWidth * maxRatio;
            actualWidth = maxWidth;
        }
        return Bitmap.createScaledBitmap(bm, (int)actualWidth, (int)actualHeight, false);
    }
}
