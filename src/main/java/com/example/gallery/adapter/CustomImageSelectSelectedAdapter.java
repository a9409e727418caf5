/*
 * Shows the currently chosen images as square thumbnails from the row_image layout, each with its
 * close button shown. Cells are the screen width divided by 4.5, less the margins. A tap on a cell
 * passes its FileImage, stored as the frame's tag at bind time, to callBack.onComplete. There is
 * no animation or selection state here.
 */
package com.example.gallery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norsato.selfiecamera.R;
import com.bumptech.glide.Glide;
import com.example.gallery.model.FileImage;
import com.norsato.selfiecamera.utility.ICallBack;
import com.norsato.selfiecamera.utility.AppUtilityMethods;

import java.util.ArrayList;

public class CustomImageSelectSelectedAdapter extends RecyclerView.Adapter<CustomImageSelectSelectedAdapter.ViewHolder> {
    private AppUtilityMethods utils;
    public ArrayList<FileImage> fileInMemories;
    protected Context mContext;
    protected ICallBack callBack;
    protected int size;
    private int padding;

    public CustomImageSelectSelectedAdapter(Context mContext, ArrayList<FileImage> fileInMemories, ICallBack callBack) {
        utils = AppUtilityMethods.getInstance();
        this.mContext = mContext;
        this.callBack = callBack;
        DisplayMetrics displayMetrics = utils.getDisplayMetrics(mContext);
        padding = utils.dipToPixels(this.mContext, 5);
        // The float division is cut to an int: at 1080 px and density 3, 1080 / 4.5 = 240, and
        // with 15 px padding size is 240 - 30 = 210 px.
        size = (int) (displayMetrics.widthPixels / 4.5f);
        size = size - padding * 2;
        this.fileInMemories = fileInMemories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FileImage fileImage = fileInMemories.get(position);
        Glide.with(mContext).load(fileImage.path).placeholder(R.color.black).into(holder.imageView);
        // Re-tagged on each bind so clicks on a recycled holder report the image it now shows.
        holder.frame.setTag(fileImage);
    }

    @Override
    public int getItemCount() {
        return fileInMemories.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private FrameLayout frame;
        private ImageView imageView;
        private View btnClose;

        ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            frame = itemView.findViewById(R.id.frame);
            imageView = itemView.findViewById(R.id.image_view_image_select);
            btnClose = itemView.findViewById(R.id.btnClose);
            frame.getLayoutParams().height = size;
            frame.getLayoutParams().width = size;
            // The image view is forced to the same square, and CENTER_CROP fills it without
            // distortion.
            imageView.getLayoutParams().height = size;
            imageView.getLayoutParams().width = size;
            btnClose.setVisibility(View.VISIBLE);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            {
                // The cast needs the frame to be the row's root view, whose params come from
                // RecyclerView. No right margin is set, so neighbouring cells are one padding
                // apart, and unlike the grid adapters this runs on every API level.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) frame.getLayoutParams();
                params.setMargins(padding, padding, 0, padding);
            }
            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callBack != null) {
                        // Reports the tapped FileImage; any removal from the selection is left to
                        // the callback.
                        callBack.onComplete(view.getTag());
                    }
                }
            });
        }
    }
}
