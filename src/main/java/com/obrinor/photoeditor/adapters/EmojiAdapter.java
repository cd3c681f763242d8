/*
 * Shows each string of emojiList as the text of a cell inflated from item_emoji, and a tap on a
 * cell hands that same string to the listener.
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
 * A cell per emoji; a tap reports it.
 */
public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.ViewHolder> {

    private Context context;
    private List<String> emojiList;
    private onEmojiAdapterListener listener;

    public EmojiAdapter(Context context, List<String> emojiList, onEmojiAdapterListener listener) {
        this.context = context;
        this.emojiList = emojiList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_emoji, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String emoji = emojiList.get(position);
        holder.emoji.setText(emoji);
        // A new listener is set on every bind, so a recycled cell reports its current emoji and
        // not the one it held before.
        holder.emoji.setOnClickListener(v -> listener.onSelectedEmoji(emoji));
    }

    @Override
    public int getItemCount() {
        return emojiList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView emoji;

        ViewHolder(View itemView) {
            super(itemView);
            emoji = itemView.findViewById(R.id.emoji_item);
        }
    }

    public interface onEmojiAdapterListener {
        void onSelectedEmoji(String emoji);
    }
}
