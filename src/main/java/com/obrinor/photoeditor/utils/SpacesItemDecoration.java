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

        // Every item but the last gets space on its right, so neighbours sit space apart and
        // nothing follows the last.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.left =  0;
            outRect.right = 0;
        } else {
            outRect.left = 0;
            outRect.right = space; //set space to right
        }
    }
}
