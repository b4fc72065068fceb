/*
 * Shows refund history rows, each with a date and an amount, through an ArrayAdapter for an
 * AdapterView.
 */
package com.evvolin.kiosoft2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.models.RefundHistory;

import java.util.List;

public class RefillHistoryListExactechAdapter extends ArrayAdapter<RefundHistory> {
    public final Context context;
    public final List<RefundHistory> refunds;

    public RefillHistoryListExactechAdapter(Context context, List<RefundHistory> refunds) {
        // Resource id 0 is passed because getView is overridden and inflates item_usage itself.
        // The superclass still takes its item count from refunds.
        super(context, 0, refunds);
        this.context = context;
        this.refunds = refunds;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on each call, and convertView is not reused.
        View view = inflater.inflate(R.layout.item_usage, parent, false);
        TextView dateText = view.findViewById(R.id.tv_date);
        TextView moneyText = view.findViewById(R.id.tv_money);
        dateText.setText(refunds.get(position).getDate());
        moneyText.setText(refunds.get(position).getMoney());
        return view;
    }
}
