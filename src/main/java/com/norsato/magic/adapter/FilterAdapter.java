/*
 * Shows filter types as a list of names. The text of the selected row is drawn in the accent
 * colour and all other rows in black. A lock icon appears on locked rows, and isLocked decides
 * which rows those are. It asks the hosting SubActivity whether a valid purchase exists. A tap on
 * a locked row calls setPrompt and changes nothing. A tap on any other row moves the selection and
 * reports the filter and its position to the listener.
 */
package com.norsato.magic.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsato.magic.helper.FilterTypeHelper;
import com.norsato.selfiecamera.R;
import com.norsato.selfiecamera.ui.SubActivity;
import com.seu.magicfilter.filter.helper.MagicFilterType;

/**
 * Lists filter types by name and marks the selected one. Without a valid purchase the positions
 * that ProEdit's swipe locks are marked locked, and tapping one prompts instead of applying it.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {
    private Context context;
    private MagicFilterType[] filters;
    /**
     * Index of the highlighted row. It starts at 0, the first filter.
     */
    private int selected = 0;
    private onFilterChangeListener onFilterChangeListener;

    public FilterAdapter(Context context, MagicFilterType[] filters) {
        this.context = context;
        this.filters = filters;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(context).inflate(R.layout.row_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        holder.name.setText(FilterTypeHelper.FilterType2Name(filters[position]));
        holder.name.setTextColor(ContextCompat.getColor(context, position == selected ? R.color.colorAccent : R.color.black));
        holder.lock.setVisibility(isLocked(position) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return filters.length;
    }

    /**
     * Only the old row and the new row are rebound, so only they repaint their text colour.
     * Selecting the row that is already selected rebinds that one row twice.
     */
    public void setSelected(int position) {
        int previous = selected;
        selected = position;
        notifyItemChanged(previous);
        notifyItemChanged(position);
    }

    public void setOnFilterChangeListener(onFilterChangeListener onFilterChangeListener) {
        this.onFilterChangeListener = onFilterChangeListener;
    }

    /** The same positions ProEdit's swipe locks: 1, 5, 9 and above 14. */
    private boolean isLocked(int position) {
        // The context must be a SubActivity, because the cast fails for any other host. With no
        // valid purchase and 18 filters, positions 1, 5, 9, 15, 16 and 17 are locked. With a valid
        // purchase, no position is locked.
        return !((SubActivity) context).getValidPurchase()
                && (position == 1 || position == 5 || position == 9 || position > 14);
    }

    public interface onFilterChangeListener {
        void onFilterChanged(MagicFilterType filterType, int position);
    }

    class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        View lock;

        FilterHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.filter_name);
            lock = itemView.findViewById(R.id.filter_lock);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // The lock is checked again at click time, so a tap on a locked row only shows the
            // prompt, and neither the selection nor the listener changes.
            if (isLocked(position)) {
                ((SubActivity) context).setPrompt();
                return;
            }
            setSelected(position);
            // The listener must be set before any unlocked row is tapped, because it is called
            // without a null check.
            onFilterChangeListener.onFilterChanged(filters[position], position);
        }
    }
}
