/*
 * Shows dryers in a ListView sorted by number, each row with an icon and colored status text. The
 * constructor sorts the caller's list in place before the adapter uses it. getView then maps each
 * dryer's status string to an icon and a text color.
 */
package com.evvolin.kiosoft2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.models.Dryer;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DryerListAdapter extends ArrayAdapter<Dryer> {
    public final Context context;
    /**
     * The same list handed to ArrayAdapter, so sorting it here also reorders what getItem and
     * getCount return.
     */
    public final List dryers;

    public DryerListAdapter(Context context, List<Dryer> data) {
        super(context, 0, data);
        this.context = context;
        this.dryers = data;
        // Names are compared as integers, so "10" comes after "9" rather than before it as in
        // string order. A name that is not a number makes Integer.valueOf throw
        // NumberFormatException, and the constructor fails.
        Collections.sort(dryers, new Comparator() {
            @Override
            public int compare(Object object1, Object object2) {
                return compareDryers((Dryer) object1, (Dryer) object2);
            }

            public int compareDryers(Dryer dryer1, Dryer dryer2) {
                if (Integer.valueOf(dryer1.getDryerName()).intValue() > Integer.valueOf(dryer2.getDryerName()).intValue()) {
                    return 1;
                }
                if (Integer.valueOf(dryer1.getDryerName()).intValue() < Integer.valueOf(dryer2.getDryerName()).intValue()) {
                    return -1;
                }
                return 0;
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not used, so no view state
        // carries over between rows.
        View rowView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.dryer_item, parent, false);

        ImageView icon = (ImageView) rowView.findViewById(R.id.rs_dr_icon);
        TextView dryerItem = (TextView) rowView.findViewById(R.id.rs_dr_name);
        TextView statusItem = (TextView) rowView.findViewById(R.id.rs_dr_status);

        // The dryer string resource is used as a format pattern that receives the dryer name as
        // its single argument.
        dryerItem.setText(String.format(this.context.getString(R.string.dryer), new Object[]{((Dryer) this.dryers.get(position)).getDryerName()}));
        statusItem.setText(((Dryer) this.dryers.get(position)).getDryerStatus());

        // Status matching is exact and case sensitive. "Available" gets the available icon in
        // green, "Finished" the finished icon in gray, and "In Use" the in-use icon in red. Any
        // other value, including null, gets ic_dryer_out in gray.
        if ("Available".equals(((Dryer) this.dryers.get(position)).getDryerStatus())) {
            icon.setImageResource(R.drawable.ic_dryer_avail);
            statusItem.setTextColor(getContext().getResources().getColor(R.color.color_green));
        } else if ("Finished".equals(((Dryer) this.dryers.get(position)).getDryerStatus())) {
            icon.setImageResource(R.drawable.ic_dryer_finished);
            statusItem.setTextColor(getContext().getResources().getColor(R.color.color_cgray));
        } else if ("In Use".equals(((Dryer) this.dryers.get(position)).getDryerStatus())) {
            icon.setImageResource(R.drawable.ic_dryer_inuse);
            statusItem.setTextColor(getContext().getResources().getColor(R.color.color_red));
        } else {
            icon.setImageResource(R.drawable.ic_dryer_out);
            statusItem.setTextColor(getContext().getResources().getColor(R.color.color_cgray));
        }

        return rowView;
    }
}
