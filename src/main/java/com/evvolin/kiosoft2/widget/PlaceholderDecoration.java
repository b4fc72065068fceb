package com.evvolin.kiosoft2.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves an empty strip of the given height (px) below the last row of a vertical list or grid,
 * so the last machines can be scrolled clear of what lies over the bottom of the list.
 */
public class PlaceholderDecoration extends RecyclerView.ItemDecoration {
    private final int placeholderHeight;

    public PlaceholderDecoration(int placeholderHeight) {
        this.placeholderHeight = placeholderHeight;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        int position = parent.getChildAdapterPosition(view);
        int itemCount = state.getItemCount();
        if (position == RecyclerView.NO_POSITION || itemCount == 0) {
            return;
        }
        boolean inLastRow;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            int spanCount = grid.getSpanCount();
            inLastRow = lookup.getSpanGroupIndex(position, spanCount)
                    == lookup.getSpanGroupIndex(itemCount - 1, spanCount);
        } else {
            inLastRow = position == itemCount - 1;
        }
        if (inLastRow) {
            outRect.bottom = placeholderHeight;
        }
    }
}
