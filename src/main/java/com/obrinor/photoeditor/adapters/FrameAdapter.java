/*
 * Lists the fixed frames drawables as images from item_frame. A tap loads the tapped frame as a
 * Drawable through ContextCompat and passes it to the FrameFragmentListener.
 */
package com.obrinor.photoeditor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obrinor.photoeditor.R;
import com.obrinor.photoeditor.interfaces.FrameFragmentListener;

/**
 * The frame drawables; a tap reports the tapped frame.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ViewHolder> {

    /**
     * The order of this array is the order of the list, and its length is the item count.
     */
    private static final int[] frames = {R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3};
    private Context context;
    private FrameFragmentListener listener;

    public FrameAdapter(Context context, FrameFragmentListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_frame, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.frame.setImageResource(frames[position]);
        // The drawable is loaded at tap time rather than at bind time, from the same frames index
        // that the image shows.
        holder.frame.setOnClickListener(v -> listener.onFrameClicked(ContextCompat.getDrawable(context, frames[position])));
    }

    @Override
    public int getItemCount() {
        return frames.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView frame;

        ViewHolder(View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.frame_item);
        }
    }
}
