/*
 * Shows photo folders in a two-column grid, each cell holding a preview image, the folder name and
 * its item count. It inflates the same row layout as the thumbnail adapter, shows its name
 * container and sizes its ripple view to the full cell. A tap passes the tapped GalleryBucket,
 * read from the frame's tag, to callBack.onComplete. Slide-in animation follows the same
 * lastPosition scheme as the thumbnail grid.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsato.selfiecamera.R;
import com.bumptech.glide.Glide;
import com.norsato.selfiecamera.model.GalleryBucket;
import com.norsato.selfiecamera.utility.ICallBack;
import com.norsato.selfiecamera.utility.AppUtilityMethods;

import java.util.ArrayList;

public class CustomImageSelectBucketAdapter extends RecyclerView.Adapter<CustomImageSelectBucketAdapter.ViewHolder> {
    protected Context mContext;
    protected ICallBack callBack;
    private AppUtilityMethods utils;
    public ArrayList<GalleryBucket> galleryBuckets;
    protected int size;
    private int padding;

    public CustomImageSelectBucketAdapter(Context mContext, ArrayList<GalleryBucket> galleryBuckets, ICallBack callBack) {
        this.mContext = mContext;
        this.callBack = callBack;
        utils = AppUtilityMethods.getInstance();
        DisplayMetrics displayMetrics = utils.getDisplayMetrics(mContext);
        // Worked example: at 1080 px wide and density 3, padding is 15 px, so size is 1080 / 2 -
        // 30 = 510 px, and with margins each cell spans 540 px, half the width.
        padding = utils.dipToPixels(this.mContext, 5);
        size = displayMetrics.widthPixels / 2;
        size = size - padding * 2;
        this.galleryBuckets = galleryBuckets;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image_select, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GalleryBucket galleryBucket = galleryBuckets.get(position);
        // No stop flag here: every bind goes through the slide-in check.
        animate(holder, position);
        Glide.with(mContext).load(galleryBucket.previewPath).placeholder(R.color.black).into(holder.imageView);
        holder.textView.setText(galleryBucket.folderName);
        // Displays the count after the name with a leading space, e.g. " (42)".
        holder.textCount.setText(" (" + galleryBucket.countItem + ")");
        // Re-tagged on every bind so a recycled holder's click reports the bucket now shown.
        holder.frame.setTag(galleryBucket);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        if (holder instanceof ViewHolder) {
            holder.clearAnimation();
        }
    }

    /**
     * Highest position animated so far; -1 lets position 0 animate first.
     */
    private int lastPosition = -1;

    private void animate(RecyclerView.ViewHolder holder, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }
        // Binding the second bucket (or the first, when there is only one) lowers the mark, so
        // buckets further down animate again after the list is scrolled back to the top.
        if (position == (galleryBuckets.size() > 1 ? 1 : 0)) {
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return galleryBuckets.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;

        private View frame;
        private ImageView imageView;
        private View viewAlpha;
        private View rippleView;

        private LinearLayout nameCont;
        private TextView textView;
        private TextView textCount;

        ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            frame = itemView.findViewById(R.id.frame);
            imageView = itemView.findViewById(R.id.image_view_image_select);
            viewAlpha = itemView.findViewById(R.id.view_alpha);
            rippleView = itemView.findViewById(R.id.rippleView);
            nameCont = itemView.findViewById(R.id.nameCont);
            textView = itemView.findViewById(R.id.text);
            textCount = itemView.findViewById(R.id.textCount);
            frame.getLayoutParams().height = size;
            frame.getLayoutParams().width = size;
            // The ripple covers the frame plus both margins: 510 + 30 = 540 px in the example
            // above, the full column width.
            rippleView.getLayoutParams().height = size + (padding * 2);
            rippleView.getLayoutParams().width = size + (padding * 2);
            // Makes the name and count row visible in this grid; the thumbnail adapter leaves it
            // as the layout defines it.
            nameCont.setVisibility(View.VISIBLE);
            // Margins are set only on API 21 and above, and the cast needs
            // FrameLayout.LayoutParams on the frame.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frame.getLayoutParams();
                params.setMargins(padding, padding, padding, padding);
            }
            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callBack != null) {
                        // The tag holds the GalleryBucket set in onBindViewHolder; a null callBack
                        // makes taps do nothing.
                        callBack.onComplete(view.getTag());
                    }
                }
            });
        }

        void clearAnimation() {
            itemView.clearAnimation();
        }
    }
}
