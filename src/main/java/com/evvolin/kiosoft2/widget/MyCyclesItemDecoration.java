package com.evvolin.kiosoft2.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the "my cycles" tiles on the home screen (rv_cycle_list, a horizontal list laid out
 * in reverse). Every tile gets half the gap on its left and right, so neighbouring tiles are one
 * gap apart whichever end the list starts from.
 */
public class MyCyclesItemDecoration extends RecyclerView.ItemDecoration {
    /** Gap between two tiles, in dp. */
    private static final float GAP_DP = 8f;

    private final int halfGap;

    public MyCyclesItemDecoration(Context context) {
        float gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GAP_DP,
                context.getResources().getDisplayMetrics());
        halfGap = Math.round(gap / 2f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(halfGap, 0, halfGap, 0);
    }
}
