/*
 * Shows refund history as refund rows plus optional bottom spacer rows. setData loads
 * RefundHistory entries, and addData appends a single HistoryItem such as a spacer.
 * getItemViewType reads each item's type, and onCreateViewHolder builds either a refund row or an
 * empty FrameLayout spacer. onBindViewHolder fills refund rows with the date, amount, masked card
 * and a coloured status.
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
import com.evvolin.kiosoft2.models.RefundHistory;
import com.evvolin.kiosoft2.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RefundHistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw list. getItemViewType casts each element to HistoryItem, so RefundHistory entries must
     * be HistoryItem as well.
     */
    public List items = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 161: refund row, 162: bottom spacer
        if (viewType == 161) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.history_refund_item, parent, false);
            return new RefundViewHolder(view);
        } else if(viewType == 162){
            View spacerView = new FrameLayout(parent.getContext());
            spacerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    Utils.dip2px(parent.getContext(), 80)));
            return new RefundSpacerViewHolder(spacerView);
        }
        // Other view types return null, so every item must report 161 or 162.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof RefundViewHolder){
            RefundViewHolder viewHolder = (RefundViewHolder) holder;
            RefundHistory history = (RefundHistory) items.get(position);
            viewHolder.dateText.setText(history.getDate());
            viewHolder.moneyText.setText(history.getMoney());
            final String bankCard = history.getBankCard();
            // The non-short-circuit & still evaluates "".equals(bankCard) when the card is null.
            // That returns false without throwing, so both null and empty cards take the else
            // branch.
            if (bankCard != null & !"".equals(bankCard)) {
                String last4 = bankCard;
                // Only the last four characters are kept, so "1234567890" becomes "7890", while a
                // card of four or fewer characters is used whole. The result fills the format
                // argument of R.string.starstarstar.
                if (bankCard.length() > 4) {
                    last4 = bankCard.substring(bankCard.length() - 4, bankCard.length());
                }
                viewHolder.bankCardText.setText(String.format(holder.itemView.getContext().getString(R.string.starstarstar), last4));
            } else {
                // Cleared explicitly so a recycled holder does not show the previous row's card.
                viewHolder.bankCardText.setText("");
            }
            // Status codes are strings. "0" is submitted in blue, "1" processed in green, "2" and
            // "3" both declined in red, and "4" deleted by admin. Any other code blanks the text.
            switch (history.getStatus()) {
                case "0":
                    viewHolder.statusText.setText(holder.itemView.getContext().getString(R.string.submitted));
                    viewHolder.statusText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_blue));
                    break;
                case "1":
                    viewHolder.statusText.setText(holder.itemView.getContext().getString(R.string.processed));
                    viewHolder.statusText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_green));
                    break;
                case "2":
                case "3":
                    viewHolder.statusText.setText(holder.itemView.getContext().getString(R.string.declined));
                    viewHolder.statusText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_red));
                    break;
                case "4":
                    viewHolder.statusText.setText(holder.itemView.getContext().getString(R.string.deleted_by_admin));
                    viewHolder.statusText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.col03));
                    break;
                default:
                    viewHolder.statusText.setText("");
            }

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ((HistoryItem) items.get(position)).getItemType();
    }

    /**
     * Replaces all items, including spacers, with the given refunds.
     */
    public void setData(List<RefundHistory> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends one HistoryItem, such as a spacer, after the current rows.
     */
    public void addData(HistoryItem item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public static class RefundViewHolder extends RecyclerView.ViewHolder {

        public TextView dateText;
        public TextView moneyText;
        public TextView statusText;
        public TextView bankCardText;

        public RefundViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.history_refund_date);
            moneyText = itemView.findViewById(R.id.history_refund_money);
            statusText = itemView.findViewById(R.id.history_refund_status);
            bankCardText = itemView.findViewById(R.id.history_bank_card);
        }
    }

    public static class RefundSpacerViewHolder extends RecyclerView.ViewHolder {
        public RefundSpacerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
