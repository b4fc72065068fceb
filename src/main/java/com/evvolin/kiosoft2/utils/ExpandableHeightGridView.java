package com.evvolin.kiosoft2.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView for the washer and dryer grids of content_room_status, which sit in a scrolling page.
 * A GridView inside a scroll container is measured one row high; this one always takes the height
 * of all its rows, so the page scrolls and the grid itself does not.
 */
public class ExpandableHeightGridView extends GridView {

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Whatever the parent offers, ask for the height of all rows: AT_MOST with the largest size
        // a measure spec can carry (its top two bits hold the mode).
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
