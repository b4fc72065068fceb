/*
 * Shows transaction history as record rows, with optional spacer and footer rows appended after
 * them. Callers load records with setData or addData and can append a spacer or footer
 * HistoryItem. getItemViewType reads each item's type, onCreateViewHolder builds the matching
 * holder, and onBindViewHolder fills record rows. A record's QR button appears only when the saved
 * QR timeout from ConfigManager matches it, and taps go to the listener set by
 * setOnQRCodeClickListener.
 */
package com.evvolin.kiosoft2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.models.HistoryItem;
import com.evvolin.kiosoft2.models.QRCodeTimeoutBySave;
import com.evvolin.kiosoft2.responseModels.HistoryRecord;
import com.evvolin.kiosoft2.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NewHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnQRCodeClickListener {
        void onQRCodeClick();
    }

    /**
     * Raw list mixing record beans and other rows. getItemViewType casts every element to
     * HistoryItem, so each one, beans included, must be a HistoryItem.
     */
    public List items = new ArrayList<>();
    public OnQRCodeClickListener qrCodeClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 161: record row, 162: bottom spacer, 163: footer
        if (viewType == 161) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_new_history, parent, false);
            return new RecordViewHolder(view);
        } else if (viewType == 162) {
            View spacerView = new FrameLayout(parent.getContext());
            spacerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    Utils.dip2px(parent.getContext(), 80)));
            return new HistorySpacerViewHolder(spacerView);
        } else if (viewType == 163) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_history_foot, parent, false);
            return new FooterViewHolder(view);
        }
        // Any other view type gets null, so every item must report 161, 162 or 163.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecordViewHolder) {
            RecordViewHolder viewHolder = (RecordViewHolder) holder;
            HistoryRecord.SubBean bean = (HistoryRecord.SubBean) items.get(position);
            viewHolder.amountText.setText(Utils.toCurrency(bean.getTransaction_amount()));
            viewHolder.timeText.setText(bean.getTransaction_time());
            viewHolder.userText.setText(bean.getSub_user());
            // The saved timeout is read again on every record bind, so a change to it shows after
            // the next rebind.
            final QRCodeTimeoutBySave timeoutBySave = ConfigManager.getQRCodeTimeout();
            if (timeoutBySave != null) {
                // The button is shown only if all three hold: the saved transaction time equals
                // this record's, the saved end minus start is below QRCodeTimeoutBySave.TIMEOUT,
                // and the saved user id equals AppConfig.USER_ID. Every path sets visibility,
                // because holders are recycled.
                if (timeoutBySave.getTransTime().equals(bean.getTransaction_time()) &&
                        timeoutBySave.getTimeoutEnd() - timeoutBySave.getTimeoutStart() < QRCodeTimeoutBySave.TIMEOUT &&
                        timeoutBySave.getUserId().equals(AppConfig.USER_ID)) {
                    // owned by you and QR can be tapped
                    viewHolder.qrButton.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.qrButton.setVisibility(View.GONE);
                }
            } else {
                viewHolder.qrButton.setVisibility(View.GONE);
            }
            // Setting the listener on every bind replaces the one from the holder's previous
            // record. The tap carries no position or record, so the listener must work out what to
            // show by itself.
            viewHolder.qrButton.setOnClickListener(v -> dispatchQRCodeClick(v));
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
        }

    }

    @Override
    public int getItemViewType(int position) {
        return ((HistoryItem) items.get(position)).getItemType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void dispatchQRCodeClick(View v) {
        if (qrCodeClickListener != null) {
            qrCodeClickListener.onQRCodeClick();
        }
    }

    /**
     * Appends one HistoryItem, such as a spacer or footer, and rebinds the whole list.
     */
    public void addData(HistoryItem item) {
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * Replaces every item, including any spacer or footer, with the given records.
     */
    public void setData(List<HistoryRecord.SubBean> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<HistoryRecord.SubBean> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * List.remove(Object) returns a Boolean saying whether the item was present. No change
     * notification is sent, so the caller must refresh the list afterwards.
     */
    public Object removeData(Object item){
        return items.remove(item);
    }

    public void setOnQRCodeClickListener(OnQRCodeClickListener qrCodeClickListener) {
        this.qrCodeClickListener = qrCodeClickListener;
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder {

        public TextView amountText;
        public TextView timeText;
        public TextView userText;
        public Button qrButton;

        public RecordViewHolder(View itemView) {
            super(itemView);
            amountText = itemView.findViewById(R.id.tv_money);
            timeText = itemView.findViewById(R.id.tv_date);
            userText = itemView.findViewById(R.id.tv_user);
            qrButton = itemView.findViewById(R.id.tv_qr);
        }
    }

    public static class HistorySpacerViewHolder extends RecyclerView.ViewHolder {
        public HistorySpacerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView footText;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            footText = itemView.findViewById(R.id.tv_foot);
        }
    }
}
