/*
 * Emoji picker: fills a grid with the strings of the emojis array and forwards each tapped emoji
 * string to the listener. CalculateColumns sets the column count, and a configuration change
 * rebuilds the layout manager and adapter so the grid fits the new width.
 */
package com.obrinor.photoeditor.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrinor.photoeditor.R;
import com.obrinor.photoeditor.adapters.EmojiAdapter;
import com.obrinor.photoeditor.interfaces.EmojiFragmentListener;
import com.obrinor.photoeditor.utils.CalculateColumns;

import java.util.Arrays;

/**
 * Emoji grid filled from the emojis string array. A tapped emoji string goes straight to the
 * listener.
 */
public class EmojiFragment extends Fragment implements EmojiAdapter.onEmojiAdapterListener {

    private EmojiFragmentListener listener;
    private EmojiAdapter emojiAdapter;
    private RecyclerView recyclerView;

    public void setListener(EmojiFragmentListener listener) {
        this.listener = listener;
    }

    public EmojiFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_emoji,container,false);
        recyclerView=view.findViewById(R.id.emojicon_rv);
        recyclerView.setHasFixedSize(true);
        // The column count is worked out from the activity's current size, so it stays fixed until
        // the grid is rebuilt.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),CalculateColumns.calculateNoOfColumns(getActivity(),50)));
        emojiAdapter=new EmojiAdapter(getActivity(), Arrays.asList(getResources().getStringArray(R.array.emojis)),this);
        recyclerView.setAdapter(emojiAdapter);
        return view;
    }

    @Override
    public void onSelectedEmoji(String emoji) {
        // The listener is used without a null check, so setListener must be called before any
        // emoji can be tapped.
        listener.onEmojiSelected(emoji);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuild the grid after a delay so the column count matches the new screen width
        new Handler().postDelayed(() -> {
            // The rebuild runs only after onCreateView has assigned recyclerView.
            if (recyclerView != null) {
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), CalculateColumns.calculateNoOfColumns(getActivity(), 50)));
                // A new adapter replaces the old one rather than refreshing it, so the grid is
                // drawn again from scratch with the new column count.
                emojiAdapter = new EmojiAdapter(getActivity(), Arrays.asList(getResources().getStringArray(R.array.emojis)), EmojiFragment.this);
                recyclerView.setAdapter(emojiAdapter);
            }
        }, 1500);
    }
}
