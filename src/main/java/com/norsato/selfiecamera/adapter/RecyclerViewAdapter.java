package com.norsato.selfiecamera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norsato.selfiecamera.R;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ItemHolder>  {

    private LayoutInflater layoutInflater;
    private List<Integer> items;
    private OnItemClickListener onItemClickListener;

    public RecyclerViewAdapter(Context context, List<Integer> items) {
        this.layoutInflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(layoutInflater.inflate(R.layout.layout_item,
                parent, false), this);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Each item is a drawable resource id, shown as an image.
        holder.setItemImage(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Setting an onClick listener to the adapter class.
     *
     * @param onItemClickListener onClick listener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Getting the onItemClick listener.
     *
     * @return onItemClick listener
     */
    public OnItemClickListener getOnItemClickListener() {
        return this.onItemClickListener;
    }

    /**
     * Method for adding items to the list.
     *
     * @param position positions of the item
     * @param item     item to be added to the list
     */
    public void add(int position, int item) {
        items.add(position, item);
        // Only the inserted row is announced, so existing rows keep their views and shift down by
        // one.
        notifyItemInserted(position);
    }

    /**
     * Method for removing an item from the list.
     *
     * @param position positions of the item
     */
    public void remove(int position) {
        // An out-of-range position is silently ignored instead of throwing; negative positions are
        // not checked.
        if (position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Method for implementing an onCLick listener to the Item View of the row.
     */
    public interface OnItemClickListener {
        void onItemClick(ItemHolder view, int position);
    }

    /**
     * View holder class for each of the item.
     */
    public static class ItemHolder
            extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView itemImage;
        private RecyclerViewAdapter parent;

        public ItemHolder(View itemView, RecyclerViewAdapter parent) {
            super(itemView);
            // One listener per holder, set once at creation, serves every item the holder is later
            // bound to.
            itemView.setOnClickListener(this);
            this.parent = parent;
            itemImage = itemView.findViewById(R.id.item_name);
        }

        /**
         * The row item value set in the corresponding View.
         *
         * @param resId Value
         */
        public void setItemImage(Integer resId) {
            itemImage.setImageResource(resId);
        }

        /**
         * onClick event of the row item.
         *
         * @param v View.
         */
        @Override
        public void onClick(View v) {
            RecyclerViewAdapter.OnItemClickListener itemClickListener =
                    parent.getOnItemClickListener();
            if (itemClickListener != null) {
                // The adapter position is read at click time, so it reflects inserts and removes
                // since binding; no listener means clicks do nothing.
                itemClickListener.onItemClick(this, getPosition());
            }
        }
    }
}
