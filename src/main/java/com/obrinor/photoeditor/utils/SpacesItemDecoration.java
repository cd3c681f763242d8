package com.obrinor.photoeditor.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The last item gets space on its left, the rest on their right. With space 8, neighbours
        // sit 8 apart, but the last two sit 16 apart.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.left =  space;
            outRect.right = 0;
        } else {
            outRect.left = 0;
            outRect.right = space; //set space to right
        }
    }
}
