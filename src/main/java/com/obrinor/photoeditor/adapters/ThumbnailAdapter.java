/*
 * Binds each ThumbnailItem's bitmap and filter name. The item at selectedIndex is shown bold in
 * pink and every other item in dark grey. A tap stores the holder's position as the selection,
 * passes that item's filter to the listener, then rebinds the whole list so the highlight moves.
 */
package com.obrinor.photoeditor.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrinor.photoeditor.R;
import com.obrinor.photoeditor.interfaces.FilterListFragmentListener;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

/**
 * Each filter's thumbnail and name, the selected one marked. A tap selects it and reports its
 * filter.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ViewHolder> {

    private Context context;
    private List<ThumbnailItem> thumbnailItems;
    private FilterListFragmentListener listener;
    /**
     * Public so that other code can read or reset the selection. Starts at 0, so the first item is
     * marked before any tap.
     */
    public int selectedIndex = 0;

    public ThumbnailAdapter(Context context, List<ThumbnailItem> thumbnailItems, FilterListFragmentListener listener) {
        this.context = context;
        this.thumbnailItems = thumbnailItems;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_thumbnail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ThumbnailItem item = thumbnailItems.get(position);
        holder.thumbnail.setImageBitmap(item.image);
        holder.filterName.setText(item.filterName);
        // Colour and typeface are set on both branches because a recycled holder would otherwise
        // keep the look of its previous item.
        boolean selected = position == selectedIndex;
        holder.filterName.setTextColor(selected ? Color.parseColor("#d81b60") : Color.DKGRAY);
        holder.filterName.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        holder.itemView.setOnClickListener(v -> {
            // Reads the holder's current adapter position rather than the bind-time position,
            // which may be stale by the time of the tap.
            selectedIndex = holder.getAdapterPosition();
            listener.onFilterSelected(item.filter);
            // Rebinds every item. For example, with selectedIndex 0 and a tap on item 2, item 0
            // goes back to grey normal text and item 2 turns pink and bold.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return thumbnailItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView filterName;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            filterName = itemView.findViewById(R.id.filter_name);
        }
    }
}
