/*
 * Feeds a RecyclerView a list of usage entries mixed with spacer items, picking each row's holder
 * from the item's type code. getItemViewType casts each element to HistoryItem and returns
 * getItemType; type 161 gets an inflated usage row whose amount and date onBindViewHolder fills,
 * and every other type gets an empty spacer. setData replaces the list, while the two addData
 * overloads append one item or a whole list; all three redraw every row with notifyDataSetChanged.
 */
package com.evvolin.kiosoft2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.models.HistoryItem;
import com.evvolin.kiosoft2.models.UsageHistory;
import com.evvolin.kiosoft2.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class UsageHistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw list holding HistoryItem objects; onBindViewHolder later casts the elements behind usage
     * rows to UsageHistory.
     */
    private List items;

    public UsageHistoryListAdapter() {
        items = new ArrayList();
    }

    public void setData(List<HistoryItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(HistoryItem item) {
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * Appending an empty list still triggers a full redraw.
     */
    public void addData(List<HistoryItem> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ((HistoryItem) this.items.get(position)).getItemType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only usage rows are bound; a spacer holds no content, so rebinding it does nothing.
        if (holder instanceof UsageViewHolder) {
            UsageViewHolder holder2 = (UsageViewHolder) holder;
            UsageHistory history = (UsageHistory) items.get(position);
            holder2.moneyText.setText(history.getMoney());
            holder2.dateText.setText(history.getDate());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 161: history entry; any other type becomes a blank spacer
        if (viewType == 161) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_usage_item, parent, false);
            return new UsageViewHolder(v);
        }
        FrameLayout itemView = new FrameLayout(parent.getContext());
        // -1 is MATCH_PARENT, giving a full-width blank row whose height is Utils.dip2px of 80 for
        // this context.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, Utils.dip2px(parent.getContext(), 80)));
        return new BlankViewHolder(itemView);
    }

    static class UsageViewHolder extends RecyclerView.ViewHolder {

        TextView moneyText;
        TextView dateText;

        public UsageViewHolder(@NonNull View itemView) {
            super(itemView);
            moneyText = itemView.findViewById(R.id.history_usage_money);
            dateText = itemView.findViewById(R.id.history_usage_date);
        }
    }

    static class BlankViewHolder extends RecyclerView.ViewHolder {

        public BlankViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
