/*
 * RecyclerView adapter listing font asset paths, showing each font's name set in that font and
 * highlighting one selected row. Selection lives in selectedItem, the position, and
 * selectedTextView, the text view last given the highlight color. A click reports the row's asset
 * path through ICallBack, then moves the highlight to the clicked row. Rows carry their path and
 * position as view tags, written in onBindViewHolder and read back in onClick.
 */
package com.norsato.selfiecamera.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsato.selfiecamera.R;
import com.seu.magicfilter.utils.ICallBack;

import java.util.ArrayList;

public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.ViewHolder> {

    private Context context;
    private TextView selectedTextView;
    private ArrayList<String> fonts;
    private int selectedItem = 0;
    private ICallBack iCallBack;

    public FontListAdapter(Context context, ArrayList<String> list, ICallBack iCallBack) {
        this.context = context;
        this.fonts = list;
        this.iCallBack = iCallBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_text, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The name is the text between the last slash and the last dot, so "fonts/Lobster.ttf"
        // shows as "Lobster"; a path without a dot makes substring throw.
        holder.txt.setText(fonts.get(position).substring(fonts.get(position).lastIndexOf("/") + 1, fonts.get(position).lastIndexOf(".")));
        holder.txt.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts.get(position)));
        if (selectedItem == position) {
            holder.txt.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            selectedTextView = holder.txt;
        } else {
            holder.txt.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
        holder.cont.setTag(fonts.get(position));
        // Position is stored under the R.string.cancel key so the plain tag can keep the path for
        // the callback.
        holder.cont.setTag(R.string.cancel, position);
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt)
        TextView txt;
        @BindView(R.id.cont)
        View cont;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.cont)
        protected void onClick(View v) {
            // The callback runs before the highlight moves, and receives the path tag set in
            // onBindViewHolder.
            iCallBack.onComplete(v.getTag());
            if (selectedTextView != null) {
                selectedTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
            selectedItem = (int) v.getTag(R.string.cancel);
            txt.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            selectedTextView = txt;
        }

    }
}
