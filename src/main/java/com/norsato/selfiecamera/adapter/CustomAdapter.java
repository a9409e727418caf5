/*
 * Grid adapter that pairs two parallel lists by index. Cell i shows the drawable resource
 * images.get(i) and the text names.get(i). The item count comes from names, so images must hold at
 * least as many entries as names.
 */
package com.norsato.selfiecamera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsato.selfiecamera.R;

import java.util.ArrayList;

/**
 * Grid of the home screen's app entries: each cell shows the image and the name of the same
 * index.
 */
public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {

    /**
     * Created once from the constructor's context and reused for every row.
     */
    private final LayoutInflater layoutInflater;
    private final ArrayList<String> names;
    private final ArrayList<Integer> images;

    public CustomAdapter(Context context, ArrayList<String> names, ArrayList<Integer> images) {
        this.layoutInflater = LayoutInflater.from(context);
        this.names = names;
        this.images = images;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.row_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The stored Integer is a drawable resource id and is passed as one.
        holder.image.setImageResource(images.get(position));
        holder.txt.setText(names.get(position));
    }

    @Override
    public int getItemCount() {
        // The grid is as long as names. A shorter images list would fail in onBindViewHolder at
        // the first missing index.
        return names.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView txt;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            txt = itemView.findViewById(R.id.txt);
        }
    }
}
