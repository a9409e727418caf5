/*
 * Shows layout definitions as a row of fixed-size icons and tracks which one is selected.
 * onBindViewHolder draws each row's icon from layoutIcons by position and tints the selected row
 * with the accent color. It also stores the row's position and definition as tags on its frame. A
 * frame click passes the stored definition to the ICallBack, records the clicked position as
 * selectedPosition and rebinds every row, so only the new selection stays tinted.
 */
package com.norsato.selfiecamera.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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
import com.norsato.selfiecamera.model.LayoutDefinition;
import com.norsato.selfiecamera.utility.AppUtilityMethods;
import com.norsato.selfiecamera.utility.ICallBack;

import java.util.ArrayList;

public class LayoutDefAdapter extends RecyclerView.Adapter<LayoutDefAdapter.ViewHolder> {

    public ArrayList<LayoutDefinition> layoutDefinitions;
    private Context context;
    private ICallBack iCallBack;
    private int size;
    /**
     * Starts at 0, so the first row shows as selected until a click changes it.
     */
    public int selectedPosition;

    public LayoutDefAdapter(Context context, ArrayList<LayoutDefinition> layoutDefinitions,
                            ICallBack iCallBack) {
        this.context = context;
        this.layoutDefinitions = layoutDefinitions;
        this.iCallBack = iCallBack;
        // Side of a row in pixels, converted from 50 dp by dipToPixels. If that yields 150, each
        // image is 140 by 140 px.
        size = AppUtilityMethods.getInstance().dipToPixels(context, 50);
    }

    /**
     * Indexed by adapter position, so entry i is the icon of row i, and the order of this array
     * decides which icon each row gets.
     */
    int[] layoutIcons = new int[]{R.mipmap.layout2, R.mipmap.layout1, R.mipmap.layout4, R.mipmap.layout5, R.mipmap.layout6,
            R.mipmap.layout7, R.mipmap.layout8, R.mipmap.layout9, R.mipmap.layout10, R.mipmap.layout11, R.mipmap.layout12};

    @Override
    public LayoutDefAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_def, parent, false);
        return new LayoutDefAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LayoutDefAdapter.ViewHolder holder, int position) {
        LayoutDefinition layoutDefinition = layoutDefinitions.get(position);

        layoutDefinition.setImage(holder.imageView, context, layoutIcons[position]);
        // The else branch resets both tint and background because a recycled holder may still
        // carry the tint of a row that was selected before.
        if (position == selectedPosition) {
            holder.imageView.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            holder.imageView.clearColorFilter();
            holder.imageView.setBackgroundResource(0);
        }

        // Only the row at position 1 shows the separator view.
        if (position == 1) {
            holder.tvSaperator.setVisibility(View.VISIBLE);
        } else
            holder.tvSaperator.setVisibility(View.GONE);

        // The position goes under the R.string.app_name key and the definition under the plain
        // tag, so onClick can read both back from the same frame.
        holder.frame.setTag(R.string.app_name, position);
        holder.frame.setTag(layoutDefinition);
    }

    @Override
    public int getItemCount() {
        return layoutDefinitions.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.frame)
        FrameLayout frame;
        @BindView(R.id.image_view_image_select)
        ImageView imageView;
        @BindView(R.id.tvSaperator)
        View tvSaperator;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            frame.setPadding(0, 0, 0, 0);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(5, 5, 5, 5);
            // The side is size minus 10, matching the 5 px padding on each side.
            imageView.getLayoutParams().width = size - 10;
            imageView.getLayoutParams().height = size - 10;

        }

        @OnClick(R.id.frame)
        protected void onClick(View view) {
            iCallBack.onComplete(view.getTag());
            // The callback has already run at this point, so it still sees the previous selection.
            // notifyDataSetChanged then rebinds all rows, so the old row loses its tint and the
            // new one gains it.
            selectedPosition = (int) view.getTag(R.string.app_name);
            LayoutDefAdapter.this.notifyDataSetChanged();
        }

    }

}
