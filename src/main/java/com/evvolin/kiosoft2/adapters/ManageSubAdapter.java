/*
 * Lists sub-accounts, showing each nickname with a pending badge and more and delete buttons.
 * Button clicks are forwarded, with the row position, to the listener set through
 * setOnManageItemClickListener.
 */
package com.evvolin.kiosoft2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.responseModels.SubAccountsList;

import java.util.List;

public class ManageSubAdapter extends RecyclerView.Adapter<ManageSubAdapter.SubViewHolder> {
    /**
     * Null until set; while null, button clicks do nothing.
     */
    public onManageItemClickListener itemClickListener;

    public void setOnManageItemClickListener(onManageItemClickListener listener) {
        itemClickListener = listener;
    }

    public class SubViewHolder extends RecyclerView.ViewHolder {
        public TextView nickname;
        public TextView pendingBadge;
        public ImageView moreButton;
        public ImageView deleteButton;

        public SubViewHolder(@NonNull View itemView) {
            super(itemView);
            nickname = itemView.findViewById(R.id.tv_name);
            pendingBadge = itemView.findViewById(R.id.tv_pending);
            moreButton = itemView.findViewById(R.id.iv_more);
            deleteButton = itemView.findViewById(R.id.iv_del);
        }
    }

    public Context context;
    public List<SubAccountsList.SubBean> subs;

    public ManageSubAdapter(Context context, List<SubAccountsList.SubBean> list) {
        this.context = context;
        // The list is kept by reference with no null check, so getItemCount needs a non-null list.
        this.subs = list;
    }

    @NonNull
    @Override
    public SubViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sub, parent, false);
        return new SubViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubViewHolder holder, final int position) {
        // Concatenating with "" turns a null nickname into the text "null" instead of throwing.
        holder.nickname.setText("" + subs.get(position).getNickname());
        // Status 0 shows the badge. Any other status hides it with INVISIBLE, which still keeps
        // its space in the layout.
        if (subs.get(position).getStatus() == 0) {
            holder.pendingBadge.setVisibility(View.VISIBLE);
        } else {
            holder.pendingBadge.setVisibility(View.INVISIBLE);
        }
        // The listener field is read at click time, so a listener set after binding still gets
        // clicks. The position is fixed at bind time and goes stale if rows move without a rebind.
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onMoreItemClick(holder.moreButton, position);
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onDelItemClick(holder.moreButton, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return subs.size();
    }
}
