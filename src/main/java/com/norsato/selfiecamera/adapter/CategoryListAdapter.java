/*
 * RecyclerView adapter whose rows each show an image decoded from an app asset, the path being the
 * shared folder plus the row's file name. Decoding happens in onBindViewHolder through
 * ItemHolder.setItemName, so each time a row is bound its stream is opened, read and closed again.
 * The name list is the caller's own and is edited in place by add and remove, each followed by a
 * single-item notification. Clicks travel from the holder to the adapter's current listener with
 * the holder's position.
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

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shows images loaded from the app assets; each item is a file name inside that folder.
 */
public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ItemHolder> {

    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;
    ArrayList<String> itemsName;
    Context mContext;
    /**
     * Asset folder shared by every row; prefixed to each name in setItemName.
     */
    String folder;

    public CategoryListAdapter(Context mContext, ArrayList<String> itemsName, String folder) {
        this.layoutInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.itemsName = itemsName;
        this.folder = folder;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return this.onItemClickListener;
    }

    public void add(int i, String item) {
        this.itemsName.add(i, item);
        notifyItemInserted(i);
    }

    public void remove(int i) {
        // Only indexes at or past the end are skipped; a negative index reaches ArrayList.remove
        // and throws.
        if (i < this.itemsName.size()) {
            this.itemsName.remove(i);
            notifyItemRemoved(i);
        }
    }

    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ItemHolder(this.layoutInflater.inflate(R.layout.layout_item1, viewGroup, false), this);
    }

    @Override
    public void onBindViewHolder(ItemHolder itemHolder, int i) {
        itemHolder.setItemName(mContext, folder, itemsName.get(i));
    }

    public int getItemCount() {
        return this.itemsName.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CategoryListAdapter parent;
        ImageView itemImage;
        InputStream inputstream = null;
        Drawable drawable;

        public ItemHolder(View itemView, CategoryListAdapter parent) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.parent = parent;
            this.itemImage = itemView.findViewById(R.id.item_name);
        }

        /**
         * Builds the path as folder, slash, name; for folder "stickers" and name "a.png" it opens
         * "stickers/a.png".
         */
        public void setItemName(Context mContext, String folder, String name) {
            try {
                inputstream = mContext.getAssets().open(folder + '/' + name);

            } catch (IOException e) {
                // A failed open is only logged; binding then goes on to the decode and close
                // steps.
                e.printStackTrace();
            }
            // A stream that cannot be decoded gives a null drawable, which clears the image.
            drawable = Drawable.createFromStream(inputstream, null);
            this.itemImage.setImageDrawable(drawable);
            try {
                // Closing after decoding releases the stream once the drawable has been built; the
                // null check covers the case where no stream was ever opened.
                if (inputstream != null) inputstream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void onClick(View v) {
            CategoryListAdapter.OnItemClickListener onItemClickListener = this.parent.getOnItemClickListener();
            if (onItemClickListener != null) {
                // Reports the holder and its adapter position to the listener read at click time.
                onItemClickListener.onItemClick(this, getPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ItemHolder itemHolder, int i);
    }
}
