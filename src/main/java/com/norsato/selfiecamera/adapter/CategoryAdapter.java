/*
 * RecyclerView adapter that shows a list of drawables, one ImageView per row inflated from
 * layout_item1. The caller's list is stored as given, so add and remove change it in place and
 * then notify the view of the single changed position. Row clicks go from each ItemHolder back
 * through its parent adapter to whatever listener is set at click time, so the listener can be set
 * or swapped after rows exist.
 */
package com.norsato.selfiecamera.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norsato.selfiecamera.R;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ItemHolder> {
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;
    private ArrayList<Drawable> items;

    public CategoryAdapter(Context context, ArrayList<Drawable> items) {
        this.layoutInflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CategoryAdapter.OnItemClickListener getOnItemClickListener() {
        return this.onItemClickListener;
    }

    /**
     * Inserts at index i and shifts later items up; an index past the end throws from
     * ArrayList.add.
     */
    public void add(int i, Drawable item) {
        this.items.add(i, item);
        notifyItemInserted(i);
    }

    public void remove(int i) {
        // Indexes at or past the end are ignored without notifying; negative ones are not checked.
        if (i < this.items.size()) {
            this.items.remove(i);
            notifyItemRemoved(i);
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ItemHolder(this.layoutInflater.inflate(R.layout.layout_item1, viewGroup, false), this);
    }

    @Override
    public void onBindViewHolder(ItemHolder itemHolder, int i) {
        itemHolder.setItemImage(this.items.get(i));
    }

    public int getItemCount() {
        return this.items.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CategoryAdapter parent;
        ImageView itemImage;

        public ItemHolder(View itemView, CategoryAdapter parent) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.parent = parent;
            this.itemImage = itemView.findViewById(R.id.item_name);
        }

        public void setItemImage(Drawable drawable) {
            this.itemImage.setImageDrawable(drawable);
        }

        public void onClick(View v) {
            // The listener is read on each click, so a click with no listener set does nothing.
            CategoryAdapter.OnItemClickListener onItemClickListener = this.parent.getOnItemClickListener();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this, getPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ItemHolder itemHolder, int i);
    }
}
