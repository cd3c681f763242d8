/*
 * Binds each colour in colorList to a swatch inflated from item_color, painting the swatch's
 * background and wiring a tap that hands that colour to the listener. Only position 0 gets a
 * label, and only when hasNoFill is set. The list is held by reference, not copied.
 */
package com.obrinor.photoeditor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrinor.photoeditor.R;

import java.util.List;

/**
 * A swatch per colour; a tap reports its colour. With hasNoFill the list begins with the
 * transparent no-fill colour, and that swatch carries a word so that it can be seen and tapped.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {

    private Context context;
    private List<Integer> colorList;
    private onColorAdapterListener listener;
    private boolean hasNoFill;

    public ColorAdapter(Context context, List<Integer> colorList, onColorAdapterListener listener, boolean hasNoFill) {
        this.context = context;
        this.colorList = colorList;
        this.listener = listener;
        this.hasNoFill = hasNoFill;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_color, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int color = colorList.get(position);
        holder.swatch.setBackgroundColor(color);
        // Both branches set the text because holders are recycled. Without the empty string, a
        // swatch reused from position 0 would keep its "None" label.
        holder.swatch.setText(hasNoFill && position == 0 ? "None" : "");
        // The colour read for this bind is captured, so the tap reports the swatch's colour as it
        // was at bind time.
        holder.swatch.setOnClickListener(v -> listener.onSelectedColor(color));
    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView swatch;

        ViewHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.color_item);
        }
    }

    public interface onColorAdapterListener {
        void onSelectedColor(int color);
    }
}
