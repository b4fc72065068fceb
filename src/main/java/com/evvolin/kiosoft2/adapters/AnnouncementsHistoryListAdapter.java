/*
 * Feeds a RecyclerView with a mixed list of announcement rows and blank spacer rows.
 * getItemViewType reads each element's item type, onCreateViewHolder turns that type into either
 * an inflated announcement row or a spacer frame, and onBindViewHolder fills only the announcement
 * rows. Data arrives through setData, which replaces the list, or through either addData overload,
 * which appends; each is followed by a full refresh. A tap on a row is forwarded as the message id
 * to the listener set through setOnItemClickListener.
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
import com.evvolin.kiosoft2.responseModels.HistoryMessageResponse;
import com.evvolin.kiosoft2.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementsHistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw list holding both announcement messages and other history items. Every element must cast
     * to HistoryItem because getItemViewType casts it, and elements shown in announcement rows
     * must also be MsgsBean instances.
     */
    public List items = new ArrayList<>();
    public OnItemClickListener itemClickListener;

    public static class AnnouncementViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView dateView;

        public AnnouncementViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_title);
            dateView = itemView.findViewById(R.id.item_date);
        }
    }

    public static class SpacerViewHolder extends RecyclerView.ViewHolder {

        public SpacerViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Appends a whole page of messages after the current ones and redraws every row.
     */
    public void addData(List<HistoryMessageResponse.MsgsBean> dataList) {
        items.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The returned type picks the holder in onCreateViewHolder, so it must be 161 or 162 for a
        // row to be built.
        return ((HistoryItem) items.get(position)).getItemType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Spacer holders have nothing to bind, so only announcement rows are filled here.
        if (holder instanceof AnnouncementViewHolder) {
            AnnouncementViewHolder announcementHolder = (AnnouncementViewHolder) holder;
            HistoryMessageResponse.MsgsBean item = (HistoryMessageResponse.MsgsBean) items.get(position);
            announcementHolder.titleView.setText(item.getTitle());
            announcementHolder.dateView.setText(item.getUpdated_time());
            // The lambda captures the item bound now, so a recycled row registers a new listener
            // on each bind and reports the item it currently shows.
            announcementHolder.itemView.setOnClickListener(v -> {
                dispatchItemClick(item, v);
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 161 inflates the announcement row. Type 162 builds an empty full-width FrameLayout
        // 120 dp tall, converted to pixels for this screen's density.
        if (viewType == 161) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_announcements, parent, false);
            return new AnnouncementViewHolder(view);
        } else if (viewType == 162) {
            View view = new FrameLayout(parent.getContext());
            RecyclerView.LayoutParams layoutParams =
                    new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            Utils.dip2px(parent.getContext(), 120));
            view.setLayoutParams(layoutParams);
            return new SpacerViewHolder(view);
        } else {
            return null;
        }
    }

    /**
     * Removes the first element equal to item and returns List.remove's boolean, boxed. No notify
     * call follows, so the caller must refresh the view.
     */
    public Object removeData(Object item) {
        return items.remove(item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClicked(String id);
    }

    private void dispatchItemClick(HistoryMessageResponse.MsgsBean item, View view) {
        // With no registered listener, taps are dropped.
        if (itemClickListener != null) {
            itemClickListener.onItemClicked(item.getId());
        }
    }

    public void setData(List<HistoryMessageResponse.MsgsBean> listData) {
        // Clearing first makes this a replacement, unlike addData, which keeps earlier rows.
        this.items.clear();
        this.items.addAll(listData);
        notifyDataSetChanged();
    }

    /**
     * Appends one item, such as a spacer, at the end and redraws.
     */
    public void addData(HistoryItem historyItem) {
        items.add(historyItem);
        notifyDataSetChanged();
    }

}
