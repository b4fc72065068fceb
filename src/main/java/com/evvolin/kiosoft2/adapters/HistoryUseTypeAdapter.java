/*
 * Lists text options in a RecyclerView and highlights the one at selectedPosition. Each bind
 * colors the text by whether its position is the selected one and forwards taps, with the text
 * view and position, to the listener given at construction. The adapter never changes
 * selectedPosition itself; the highlight moves only when a caller updates that field and rebinds
 * the rows.
 */
package com.evvolin.kiosoft2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvolin.kiosoft2.R;

import java.util.List;

public class HistoryUseTypeAdapter extends RecyclerView.Adapter<HistoryUseTypeAdapter.TypeViewHolder> {

    public Context context;
    /**
     * The caller's list of option strings, used directly; its size is the item count.
     */
    public List types;
    public int selectedPosition;
    public onUserItemClickListener clickListener;

    public HistoryUseTypeAdapter(Context context, int position, List<String> types, onUserItemClickListener listener) {
        this.context = context;
        this.types = types;
        selectedPosition = position;
        clickListener = listener;
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pop_history, parent, false));
    }

    @Override
    public void onBindViewHolder(TypeViewHolder holder, int position) {
        holder.typeView.setText((CharSequence) types.get(position));
        // Both colors are set explicitly so a recycled holder drops the highlight of the row it
        // showed before.
        if (selectedPosition == position) {
            holder.typeView.setTextColor(context.getResources().getColor(R.color.color_balance));
        } else {
            holder.typeView.setTextColor(context.getResources().getColor(R.color.col13));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // position is the value captured at bind time, so it can be stale if items
                    // move without a rebind.
                    clickListener.onUserItemClick(holder.typeView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public class TypeViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rootLayout;
        public TextView typeView;

        public TypeViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.item_wallentRoot);
            typeView = (TextView) itemView.findViewById(R.id.item_usetype);
        }
    }

    public interface onUserItemClickListener {
        void onUserItemClick(View view, int index);
    }
}
