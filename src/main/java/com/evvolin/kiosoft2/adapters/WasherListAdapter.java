/*
 * Shows washers in a list, each row giving a label built from the washer name, a status text and
 * an icon and colour picked from that status. The constructor sorts the caller's list in place by
 * numeric washer name before ArrayAdapter uses it, so the caller's list is reordered too. getView
 * then builds a fresh row per position and maps the status strings Available, Finished and In Use
 * to their own icons, sending any other status to the out icon.
 */
package com.evvolin.kiosoft2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.models.Washer;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WasherListAdapter extends ArrayAdapter<Washer> {

    private final Context context;
    private final List<Washer> washers;

    public WasherListAdapter(@NonNull Context context, List<Washer> washers) {
        super(context, 0, washers);

        this.context = context;
        this.washers = washers;

        // Sort washers by their numeric name
        Collections.sort(this.washers, new Comparator() {
           // Names are parsed as integers, so "9" sorts before "10" (9 < 10 returns -1), unlike
           // plain string order; a name that isn't a decimal integer makes Integer.valueOf throw
           // NumberFormatException and the constructor fails.
           public int compareByWasherName(Washer first, Washer second) {
               return Integer.valueOf(first.getWasherName()) > Integer.valueOf(second.getWasherName()) ? 1 : (Integer.valueOf(first.getWasherName()) < Integer.valueOf(second.getWasherName()) ? -1 : 0);
           }

           @Override
           public int compare(Object first, Object second) {
               // The comparator is raw, so compare receives Objects and casts them to Washer; the
               // list must hold only Washer values.
               return this.compareByWasherName((Washer)first, (Washer)second);
           }
        });
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.washer_item, parent, false);

        ImageView icon = view.findViewById(R.id.rs_ws_icon);
        TextView tx_washerName = view.findViewById(R.id.rs_ws_name);
        TextView tx_washerStatus = view.findViewById(R.id.rs_ws_status);

        // R.string.washer acts as a format string with the washer name as its argument.
        tx_washerName.setText(String.format(context.getString(R.string.washer), washers.get(position).getWasherName()));
        tx_washerStatus.setText(washers.get(position).getWasherStatus());

        if ("Available".equals(washers.get(position).getWasherStatus())) {
            icon.setImageResource(R.drawable.ic_washer_avail);
            tx_washerStatus.setTextColor(getContext().getResources().getColor(R.color.color_green));
        } else if ("Finished".equals(washers.get(position).getWasherStatus())) {
            icon.setImageResource(R.drawable.ic_washer_finished);
            tx_washerStatus.setTextColor(getContext().getResources().getColor(R.color.color_cgray));
        } else if ("In Use".equals(washers.get(position).getWasherStatus())) {
            icon.setImageResource(R.drawable.ic_washer_inuse);
            tx_washerStatus.setTextColor(getContext().getResources().getColor(R.color.color_red));
        } else {
            icon.setImageResource(R.drawable.ic_washer_out);
            tx_washerStatus.setTextColor(getContext().getResources().getColor(R.color.color_cgray));
        }

        return view;
    }
}
