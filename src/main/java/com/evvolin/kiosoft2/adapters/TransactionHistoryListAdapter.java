/*
 * Feeds a RecyclerView a mixed list of transaction entries and spacer items, choosing each row's
 * layout from the item's own type code. getItemViewType reads getItemType from each element as a
 * HistoryItem, onCreateViewHolder maps 161 to an inflated transaction row and 162 to an empty
 * spacer, and onBindViewHolder fills only transaction rows with date, amount and card text.
 * setData replaces the whole list and addData appends one item; both then redraw every row with
 * notifyDataSetChanged.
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
import com.evvolin.kiosoft2.models.TransactionHistory;
import com.evvolin.kiosoft2.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TransactionHistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw list so it can hold the TransactionHistory entries from setData alongside HistoryItem
     * objects from addData; elements are cast back when read.
     */
    private List historyItems;

    public TransactionHistoryListAdapter() {
        historyItems = new ArrayList();
    }

    public void addData(HistoryItem history) {
        this.historyItems.add(history);
        this.notifyDataSetChanged();
    }

    public void setData(List<TransactionHistory> items) {
        historyItems.clear();
        this.historyItems.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.historyItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ((HistoryItem) this.historyItems.get(position)).getItemType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // Spacer holders skip binding entirely, so an item bound here must be a TransactionHistory
        // or the cast below throws ClassCastException.
        if (holder instanceof TransactionViewHolder) {
            TransactionViewHolder transactionViewHolder = (TransactionViewHolder) holder;
            TransactionHistory history = (TransactionHistory) historyItems.get(i);
            transactionViewHolder.dateText.setText(history.getDate());
            transactionViewHolder.moneyText.setText(history.getMoney());
            transactionViewHolder.cardText.setText(history.getCard());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // 161: history entry, 162: blank spacer at the end of the list
        if (viewType == 161) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.history_trasaction_item, viewGroup, false);
            return new TransactionViewHolder(v);
        } else if (viewType == 162) {
            FrameLayout itemView = new FrameLayout(viewGroup.getContext());
            // -1 is MATCH_PARENT, so the blank row spans the full width of the list.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, Utils.dip2px(viewGroup.getContext(), 80)));
            return new BlankViewHolder(itemView);
        }
        return null;
    }

    /**
     * Looks up the three text views once per inflated row so rebinding only sets text.
     */
    private static class TransactionViewHolder extends RecyclerView.ViewHolder {

        TextView moneyText, dateText, cardText;

        public TransactionViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.history_trasaction_date);
            moneyText = itemView.findViewById(R.id.history_money);
            cardText = itemView.findViewById(R.id.history_card);
        }
    }

    private static class BlankViewHolder extends RecyclerView.ViewHolder {

        public BlankViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
