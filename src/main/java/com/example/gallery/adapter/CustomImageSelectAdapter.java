/*
 * Shows image thumbnails in a grid, each cell a quarter of the screen width less its margins, and
 * slides cells in as the list first reaches them. A tap finds its FileImage through the tag set on
 * the frame at bind time. In multi-select mode the tap flips isSelected, shows or hides the
 * overlay, and adds the item to paths or removes it. Once paths holds the host GalleryActivity's
 * maxSelectionPhotos items, a new selection is refused with a snackbar. Every tap with a non-null
 * callBack ends in callBack.onComplete with the tapped item.
 */
package com.example.gallery.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norsato.selfiecamera.R;
import com.bumptech.glide.Glide;
import com.example.gallery.model.FileImage;
import com.example.gallery.ui.GalleryActivity;
import com.norsato.selfiecamera.utility.ICallBack;
import com.norsato.selfiecamera.utility.AppUtilityMethods;

import java.util.ArrayList;

public class CustomImageSelectAdapter extends RecyclerView.Adapter<CustomImageSelectAdapter.ViewHolder> {
    protected Context mContext;

    protected ICallBack callBack;

    private AppUtilityMethods utils;
    private boolean isMultiSelect;
    public ArrayList<FileImage> fileInMemories;
    protected int size;
    private int padding;
    /**
     * When true, onBindViewHolder skips the slide-in; the field is public and only read here.
     */
    public boolean stopAnimation;

    public CustomImageSelectAdapter(Context mContext, ArrayList<FileImage> fileInMemories, ICallBack callBack, boolean isMultiSelect) {
        this.mContext = mContext;
        this.callBack = callBack;
        this.isMultiSelect = isMultiSelect;
        utils = AppUtilityMethods.getInstance();
        DisplayMetrics displayMetrics = utils.getDisplayMetrics(mContext);
        padding = utils.dipToPixels(this.mContext, 2);
        // Worked example: at 1080 px wide and density 3, padding is 6 px, so size is 1080 / 4 - 12
        // = 258; with 6 px margins on each side every cell takes 270 px, and four cells fill the
        // row.
        size = displayMetrics.widthPixels / 4;
        size = size - padding * 2;
        this.fileInMemories = fileInMemories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image_select, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FileImage fileImage = fileInMemories.get(position);
        // Binding is the only point that starts the slide-in, so items bound while stopAnimation
        // is true never animate.
        if (!stopAnimation)
            animate(holder, position);
        Glide.with(mContext).load(fileImage.path).placeholder(R.color.black).into(holder.imageView);
        // Holders are recycled, so the tag is set again on every bind; the click listener depends
        // on it to reach the current item.
        holder.frame.setTag(fileImage);
        // Recycled overlays keep the previous item's state until this call matches them to the new
        // item's isSelected.
        setVisibility(fileImage, holder.viewAlpha);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // Stops any slide-in still running when the view leaves the window, so a recycled view
        // doesn't reappear partway through the animation.
        holder.clearAnimation();
    }

    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on the first bind.
     */
    private int lastPosition = -1;

    private void animate(RecyclerView.ViewHolder holder, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }
        // Lowers the mark when the third item is bound (or the first, for lists of two or fewer).
        // For example, after scrolling to position 20 and back up to 2, lastPosition becomes 2, so
        // positions 3 and on slide in again on the way down.
        if (position == (fileInMemories.size()>2?2:0)) {
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return fileInMemories.size();
    }

    /**
     * Selected items in tap order; stays null until the first multi-select tap that passes the
     * limit check.
     */
    public ArrayList<FileImage> paths;

    class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private View frame;
        private ImageView imageView;
        private View viewAlpha;

        ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            frame = itemView.findViewById(R.id.frame);
            imageView = itemView.findViewById(R.id.image_view_image_select);
            viewAlpha = itemView.findViewById(R.id.view_alpha);
            frame.getLayoutParams().height = size;
            frame.getLayoutParams().width = size;
            // Margins are only applied on API 21 and above; the cast requires the frame's layout
            // params to be FrameLayout.LayoutParams.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frame.getLayoutParams();
                params.setMargins(padding, padding, padding, padding);
            }
            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callBack != null) {
                        FileImage fileImage = (FileImage) view.getTag();
                        if (isMultiSelect) {
                            // At the limit, only a tap on an unselected item is refused;
                            // deselecting still works. This branch casts mContext to
                            // GalleryActivity, so multi-select needs that activity as the context.
                            if (paths != null && paths.size() == ((GalleryActivity) mContext).maxSelectionPhotos && !fileImage.isSelected) {
                                utils.showSnackBar(frame, String.format(mContext.getString(R.string.you_cannot_select_more_than_this), ((GalleryActivity) mContext).maxSelectionPhotos));
                            } else {
                                if (fileImage.isSelected) {
                                    fileImage.isSelected = false;
                                } else {
                                    fileImage.isSelected = true;
                                }
                                setVisibility(fileImage, viewAlpha);
                                if (paths == null) {
                                    paths = new ArrayList<>();
                                }
                                if (fileImage.isSelected) {
                                    paths.add(fileImage);
                                } else {
                                    paths.remove(fileImage);
                                }
                            }
                        }
                        // Runs after refused taps too, and in single-select mode, where no
                        // selection state changes.
                        callBack.onComplete(fileImage);
                    }
                }
            });
        }


        void clearAnimation() {
            itemView.clearAnimation();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the overlay's layout space, so the cell keeps its size.
     */
    private void setVisibility(FileImage fileInMemory, View viewAlpha) {
        if (fileInMemory.isSelected) {
            viewAlpha.setVisibility(View.VISIBLE);
        } else {
            viewAlpha.setVisibility(View.INVISIBLE);
        }
    }
}
