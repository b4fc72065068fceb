package com.evvolin.kiosoft2.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Country spinner of layout_confirm_reg. In the Hercules build the spinner is hidden behind a
 * "select a country" placeholder (tv_default_show) that RegistrationFormFragment removes from
 * onItemSelected. A plain Spinner does not call onItemSelected when the user picks the row that is
 * already selected (the first country at the start), so the placeholder would stay. This spinner
 * reports that pick as well.
 */
public class HerculesSpinner extends AppCompatSpinner {

    public HerculesSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelection(int position) {
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        if (sameSelected) {
            reselected(position);
        }
    }

    @Override
    public void setSelection(int position, boolean animate) {
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (sameSelected) {
            reselected(position);
        }
    }

    private void reselected(int position) {
        OnItemSelectedListener listener = getOnItemSelectedListener();
        if (listener != null && getAdapter() != null && position >= 0 && position < getAdapter().getCount()) {
            listener.onItemSelected(this, getSelectedView(), position, getItemIdAtPosition(position));
        }
    }
}
