/*
 * Lists accounts by email in a RecyclerView and marks selected ones with a check icon. The adapter
 * only reads the list: each bind shows the email and shows or hides the icon from the bean's
 * selected flag. A tap on the select area reports the row index to the listener registered with
 * setOnMainSubOnclick, which is left to change the selection and refresh.
 */
package com.evvolin.kiosoft2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.models.ChangeAccountResponse;

import java.util.List;

public class ChangeAccountAdapter extends RecyclerView.Adapter<ChangeAccountAdapter.AccountViewHolder> {

    public Context context;
    /**
     * The same list object the caller passed, not a copy. Its size drives getItemCount, so it must
     * not be null.
     */
    public List accounts;
    public onMainSubOnclick clickListener;

    public ChangeAccountAdapter(Context context, List<ChangeAccountResponse.DataBean> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AccountViewHolder(LayoutInflater.from(context).inflate(R.layout.item_account, null));
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, int position) {
        holder.emailView.setText(((ChangeAccountResponse.DataBean) accounts.get(position)).getEmail());
        // Visibility is set both ways because a recycled holder keeps the previous row's state.
        if (((ChangeAccountResponse.DataBean) accounts.get(position)).isSeleted()) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // getLayoutPosition is read at tap time, so the index matches the row's
                    // current place even if items moved after binding.
                    clickListener.onItemClick(holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    public void setOnMainSubOnclick(onMainSubOnclick listener) {
        clickListener = listener;
    }

    public interface onMainSubOnclick {
        void onItemClick(int index);
    }

    public class AccountViewHolder extends RecyclerView.ViewHolder {

        public TextView emailView;
        public LinearLayout selectLayout;
        public ImageView selectIcon;

        public AccountViewHolder(View itemView) {
            super(itemView);
            emailView = itemView.findViewById(R.id.tv_account);
            selectLayout = itemView.findViewById(R.id.ll_select);
            selectIcon = itemView.findViewById(R.id.iv_select);
        }
    }
}
