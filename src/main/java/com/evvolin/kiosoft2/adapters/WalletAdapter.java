/*
 * Lists the account balances in a RecyclerView, one row per AccountBalanceBean showing its name
 * and formatted balance. A row is styled as selected when the account's transaction type equals
 * AppConfig.APP_SETTING_WALLET, which shows its icon and switches background and text colours;
 * other rows hide the icon and use the plain colours. Tapping anywhere on a row passes its name
 * view and position to the optional listener.
 */
package com.evvolin.kiosoft2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.api.data.AccountBalance;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.utils.Utils;

import java.util.List;

public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.WalletViewHolder> {
    private Context context;
    private List<AccountBalance.AccountBalanceBean> accounts;
    private int selectedPosition;
    private onUserItemClickListener listener;

    public WalletAdapter(Context context, int selectPos, List<AccountBalance.AccountBalanceBean> names, onUserItemClickListener listener) {
        this.context = context;
        this.accounts = names;
        this.selectedPosition = selectPos;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.accounts.size();
    }

    @Override
    public WalletViewHolder onCreateViewHolder(@NonNull ViewGroup paramViewGroup, int paramInt) {
        return new WalletViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_wallent, paramViewGroup, false));
    }

    @Override
    public void onBindViewHolder(WalletViewHolder holder, final int pos) {
        holder.nameText.setText(accounts.get(pos).getName());
        // The balance goes from number to string, then through Utils.formatTouchBalance and
        // finally Utils.formatMoney before display.
        holder.balanceText.setText(Utils.formatMoney(Utils.formatTouchBalance(String.valueOf(accounts.get(pos).getBalance()))));
        // The selected wallet is the one whose transaction type matches the app's wallet setting
        if (AppConfig.APP_SETTING_WALLET.equals(accounts.get(pos).getTransType())) {
            // Because equals is called on the constant, a null transaction type falls through to
            // the unselected style; several matching accounts would each be highlighted.
            holder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.color_change_wallet_item_select_bg));
            holder.iconText.setVisibility(View.VISIBLE);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.color_button_back));
            holder.balanceText.setTextColor(context.getResources().getColor(R.color.color_button_back));
        } else {
            holder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.col01));
            // INVISIBLE keeps the icon's space in the layout, so hiding it does not shift the
            // other views of the row.
            holder.iconText.setVisibility(View.INVISIBLE);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.color_bonus));
            holder.balanceText.setTextColor(context.getResources().getColor(R.color.color_bonus));
        }
        // The click handler covers the whole row and reports pos as captured at bind time; with no
        // listener the tap is ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserItemClick(holder.nameText, pos);
                }
            }
        });
    }

    /**
     * Finds the root layout, icon and two text views once per inflated row so binding only
     * restyles them.
     */
    public class WalletViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        TextView nameText, balanceText, iconText;

        public WalletViewHolder(View paramView) {
            super(paramView);
            rootLayout = paramView.findViewById(R.id.item_wallentRoot);
            iconText = paramView.findViewById(R.id.item_wallentIcon);
            nameText = paramView.findViewById(R.id.item_wallentName);
            balanceText = paramView.findViewById(R.id.item_wallentbalance);
        }

    }

    public interface onUserItemClickListener {
        void onUserItemClick(View view, int position);
    }
}
