/*
 * Shows a list of stickers as fixed-size image rows and hands the tapped sticker to an ICallBack.
 * onBindViewHolder lets each Sticker draw itself into the row's image and stores it as the frame's
 * tag. The frame click reads that tag back, so the callback receives whichever sticker the row
 * shows at click time. No selection state is kept.
 */
package com.norsato.selfiecamera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsato.selfiecamera.R;
import com.norsato.selfiecamera.model.Sticker;
import com.norsato.selfiecamera.utility.AppUtilityMethods;
import com.norsato.selfiecamera.utility.ICallBack;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

    public ArrayList<Sticker> stickers;
    private Context context;
    private ICallBack iCallBack;
    private int size;

    public StickerAdapter(Context context, ArrayList<Sticker> stickers,
                          ICallBack iCallBack) {
        this.context = context;
        this.stickers = stickers;
        this.iCallBack = iCallBack;
        // Row side in pixels, converted from 80 dp. The image uses size minus 4 to leave the 2 px
        // padding on each side.
        size = AppUtilityMethods.getInstance().dipToPixels(context, 80);
    }

    @Override
    public StickerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image, parent, false);
        return new StickerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StickerAdapter.ViewHolder holder, int position) {
        Sticker sticker = stickers.get(position);

        sticker.setImage(holder.imageView, context);
        // Rebinding overwrites the tag, so a recycled row always reports the sticker it currently
        // shows.
        holder.frame.setTag(sticker);
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.frame)
        FrameLayout frame;
        @BindView(R.id.image_view_image_select)
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            frame.setPadding(0, 0, 0, 0);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(2, 2, 2, 2);
            imageView.getLayoutParams().width = size - 4;
            imageView.getLayoutParams().height = size - 4;

        }

        @OnClick(R.id.frame)
        protected void onClick(View view) {
            // The tag is the Sticker set in onBindViewHolder. The callback gets only the sticker,
            // not its position.
            iCallBack.onComplete(view.getTag());
        }

    }

}
