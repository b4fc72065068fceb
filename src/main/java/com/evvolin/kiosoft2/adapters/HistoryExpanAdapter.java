/*
 * Drives an expandable list of account transactions. Each transaction is a group, and its details
 * form a single child built from the same bean. getGroupView and getChildView build rows from the
 * shared transactions list, which setDateAdapter replaces, addDateAdapter extends, and
 * addAdData/removeAdData edit for ad placeholders; each change triggers a full refresh. Ad entries
 * render as blank groups with no child. The child row can also show a QR code built from a record
 * saved in ConfigManager, and a tap on it is forwarded to the listener set by
 * setOnQRCodeClickListener.
 */
package com.evvolin.kiosoft2.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.models.HistoryPoints;
import com.evvolin.kiosoft2.models.QRCodeParameter;
import com.evvolin.kiosoft2.models.QRCodeTimeoutBySave;
import com.evvolin.kiosoft2.utils.Encrypt;
import com.evvolin.kiosoft2.utils.QRCodeUtil;
import com.evvolin.kiosoft2.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HistoryExpanAdapter extends BaseExpandableListAdapter {


    public Context context;
    /**
     * Null until a list comes from the second constructor or from setDateAdapter/addDateAdapter.
     * getGroupCount treats null as empty, but addAdData and removeAdData need the list already
     * set.
     */
    public List<HistoryPoints.TransactionsBean> transactions;
    public OnQRCodeClickListener qrCodeClickListener;

    public HistoryExpanAdapter(Context context) {
        this.context = context;
    }

    public HistoryExpanAdapter(Context context, List<HistoryPoints.TransactionsBean> transactions) {
        this.context = context;
        this.transactions = transactions;
    }

    @Override
    public int getGroupCount() {
        return transactions == null ? 0 : transactions.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        HistoryPoints.TransactionsBean item =
                transactions.get(groupPosition);
        // Ads carry no details, so they cannot expand; every other transaction has exactly one
        // child.
        return item.isAd() ? 0 : 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return transactions.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child is the group's own bean, because the detail row shows more fields of the same
        // transaction.
        return transactions.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The identity hash is tied to the bean object rather than to its index. This matches
        // hasStableIds returning true: inserting an ad shifts indexes but keeps each bean's id.
        return System.identityHashCode(transactions.get(groupPosition));
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Each group has at most one child, so a constant child id is enough within a group.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expan_group_history, parent, false);
            viewHolder = new GroupViewHolder();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        // Views are looked up again on every call, even when the holder came from a recycled row.
        viewHolder.topLayout = (LinearLayout) convertView.findViewById(R.id.line_item_group_top);
        viewHolder.transactionView = (TextView) convertView.findViewById(R.id.tv_item_group_transaction);
        viewHolder.balanceView = (TextView) convertView.findViewById(R.id.tv_item_group_balance);
        viewHolder.bonusView = (TextView) convertView.findViewById(R.id.tv_item_group_bonus);
        viewHolder.pointsView = (TextView) convertView.findViewById(R.id.tv_item_group_points);
        viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_item_group_date);
        viewHolder.arrowView = (ImageView) convertView.findViewById(R.id.iv_item_up_down);
        HistoryPoints.TransactionsBean item =
                transactions.get(groupPosition);

        Log.e("0099", "getGroupView:getTrans_type " + item.getTrans_type());

        // An ad entry clears every text and hides the arrow, so a recycled transaction row shows
        // nothing stale. It returns before any color or date is set.
        if (item.isAd()) {
            viewHolder.arrowView.setVisibility(View.GONE);
            viewHolder.transactionView.setText("");
            viewHolder.balanceView.setText("");
            viewHolder.bonusView.setText("");
            viewHolder.pointsView.setText("");
            viewHolder.dateView.setText("");
            return convertView;
        }

        viewHolder.arrowView.setVisibility(View.VISIBLE);

        // Refills turn green and costs use the machine-use color. Other kinds keep whatever color
        // the view already had.
        if (item.isRefill()) {
            viewHolder.transactionView.setTextColor(context.getResources().getColor(R.color.color_green));
        } else if (item.isCost()) {
            viewHolder.transactionView.setTextColor(context.getResources().getColor(R.color.machine_use));
        }

        // Old history entries have no balance, bonus or points data, so those fields show N/A and
        // the arrow points down whether or not the group is expanded.
        if (item.isOldHistory()) {
            viewHolder.arrowView.setImageResource(R.drawable.history_vector_down);
            viewHolder.transactionView.setText(item.getActionAmount());
            // Takes the first ten characters as the date. A datetime shaped like "YYYY-MM-DD
            // hh:mm:ss" shows "YYYY-MM-DD"; a string shorter than ten characters throws
            // StringIndexOutOfBoundsException.
            viewHolder.dateView.setText(item.getDatetime().substring(0,10));
            viewHolder.balanceView.setText("N/A");
            viewHolder.bonusView.setText("N/A");
            viewHolder.pointsView.setText("N/A");
            return convertView;
        }

        if (item.isRefill()) {
            viewHolder.transactionView.setTextColor(context.getResources().getColor(R.color.color_green));
        } else if (item.isCost()) {
            viewHolder.transactionView.setTextColor(context.getResources().getColor(R.color.machine_use));
        }

        viewHolder.transactionView.setText(item.getActionAmount());
        // Balance and bonus go through Utils.formatMoney as strings, while points are shown as a
        // plain number.
        viewHolder.balanceView.setText(Utils.formatMoney(String.valueOf(item.getBalance())));
        viewHolder.bonusView.setText(Utils.formatMoney(String.valueOf(item.getBonusCent())));
        viewHolder.pointsView.setText(String.valueOf(item.getSurplusPoints()));
        viewHolder.dateView.setText(item.getDatetime().substring(0, 10));
        viewHolder.arrowView.setImageResource(R.drawable.history_vector_down);

        // The arrow follows expansion: history_vector when open, history_vector_down when closed.
        if (isExpanded) {
            viewHolder.arrowView.setImageResource(R.drawable.history_vector);
        } else {
            viewHolder.arrowView.setImageResource(R.drawable.history_vector_down);
        }

        return convertView;
    }


    @SuppressLint("SetTextI18n")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expan_child_history, parent, false);
            viewHolder = new ChildViewHolder();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        viewHolder.machineCycleView = (TextView) convertView.findViewById(R.id.tv_item_child_machinecycle);
        viewHolder.accountBalanceView = (TextView) convertView.findViewById(R.id.tv_item_child_accountbalance);
        viewHolder.bonusBalanceView = (TextView) convertView.findViewById(R.id.tv_item_child_bonusbalance);
        viewHolder.loyaltyPointsView = (TextView) convertView.findViewById(R.id.tv_item_child_loyaltypoints);
        viewHolder.machineTimeView = (TextView) convertView.findViewById(R.id.tv_item_child_machinetime);
        viewHolder.machineIdView = (TextView) convertView.findViewById(R.id.tv_item_child_machineid);
        viewHolder.machineIdLeftView = (TextView) convertView.findViewById(R.id.tv_item_child_machineid_left);
        viewHolder.machineCycleLeftView = (TextView) convertView.findViewById(R.id.tv_item_child_machinecycle_left);
        viewHolder.qrCodeView = (ImageView) convertView.findViewById(R.id.img_item_child_qrcode);

        HistoryPoints.TransactionsBean item =
                transactions.get(groupPosition);

        // The QR code shows only when all four conditions hold: a saved QR record exists, its
        // transaction time equals this item's datetime, its saved end minus start is under
        // QRCodeTimeoutBySave.TIMEOUT, and its user id equals the current AppConfig.USER_ID.
        // Otherwise the image is hidden.
        QRCodeTimeoutBySave codeTimeout = ConfigManager.getQRCodeTimeout();
        if (codeTimeout != null && codeTimeout.getTransTime().equals(item.getDatetime()) &&
                (codeTimeout.getTimeoutEnd() - codeTimeout.getTimeoutStart() < QRCodeTimeoutBySave.TIMEOUT) &&
                (codeTimeout.getUserId().equals(AppConfig.USER_ID))) {
            viewHolder.qrCodeView.setVisibility(View.VISIBLE);
            // The bitmap content comes from buildQRCodeContent, which reads the saved record again
            // rather than this item.
            Bitmap qrCode = QRCodeUtil.createQRCode(buildQRCodeContent());
            viewHolder.qrCodeView.setImageBitmap(qrCode);
        } else {
            viewHolder.qrCodeView.setVisibility(View.GONE);
        }

        // The listener is attached on every bind, even when the image is hidden.
        viewHolder.qrCodeView.setOnClickListener(v -> {
            dispatchQRCodeClick(v);
        });

        viewHolder.machineCycleView.setText(item.getCycleBalance());
        viewHolder.accountBalanceView.setText(item.getUseBalanceProcess());
        viewHolder.bonusBalanceView.setText(item.getUseBonusProcess());
        viewHolder.loyaltyPointsView.setText(item.getPointsProcess());
        // Everything from index 10 onward is the time part, so "YYYY-MM-DD hh:mm:ss" shows "
        // hh:mm:ss" with its leading space.
        viewHolder.machineTimeView.setText(item.getDatetime().substring(10, item.getDatetime().length()));
        // Refills have no machine, so the machine id and its label are hidden and the cycle label
        // reads the refill text. Other transactions show the machine id under the start-machine
        // label. Visibility is set both ways because rows are recycled.
        if (item.isRefill()) {
            viewHolder.machineCycleLeftView.setText(context.getResources().getString(R.string.history_refill_for));
            viewHolder.machineIdView.setVisibility(View.GONE);
            viewHolder.machineIdLeftView.setVisibility(View.GONE);
        } else {
            viewHolder.machineCycleLeftView.setText(context.getResources().getString(R.string.history_start_machine_for));
            viewHolder.machineIdView.setVisibility(View.VISIBLE);
            viewHolder.machineIdLeftView.setVisibility(View.VISIBLE);
            viewHolder.machineIdView.setText(item.getMachine_id());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the group row's views through the view tag between getGroupView calls.
     */
    public class GroupViewHolder {
        public LinearLayout topLayout;
        public TextView transactionView;
        public TextView balanceView;
        public TextView bonusView;
        public TextView pointsView;
        public TextView dateView;
        public ImageView arrowView;
    }

    /**
     * Caches the child detail row's views the same way for getChildView.
     */
    public class ChildViewHolder {
        public TextView machineCycleView;
        public TextView accountBalanceView;
        public TextView bonusBalanceView;
        public TextView loyaltyPointsView;
        public TextView machineTimeView;
        public TextView machineIdView;
        public TextView machineIdLeftView;
        public TextView machineCycleLeftView;
        public ImageView qrCodeView;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    /**
     * Appends an ad placeholder at the end and redraws. transactions must already be set.
     */
    public void addAdData(HistoryPoints.TransactionsBean item) {
        transactions.add(item);
        notifyDataSetChanged();
    }

    /**
     * Removes the first entry equal to item and redraws.
     */
    public void removeAdData(HistoryPoints.TransactionsBean item) {
        transactions.remove(item);
        notifyDataSetChanged();
    }

    public interface OnQRCodeClickListener {
        void onQRCodeClick();
    }

    /**
     * 设置二维码点击监听事件
     */
    public void setOnQRCodeClickListener(OnQRCodeClickListener listener) {
        qrCodeClickListener = listener;
    }

    /**
     * Appends a page of transactions, creating the list on first use.
     */
    public void addDateAdapter(List<HistoryPoints.TransactionsBean> data) {
        if (transactions == null) {
            transactions = new ArrayList<>();
        }
        this.transactions.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Replaces all transactions, reusing the existing list object when there is one.
     */
    public void setDateAdapter(List<HistoryPoints.TransactionsBean> data) {
        if (transactions != null) {
            transactions.clear();
        } else {
            transactions = new ArrayList<>();
        }
        this.transactions.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * The clicked view is not passed on; the listener only learns that a tap happened.
     */
    private void dispatchQRCodeClick(View view) {
        if (qrCodeClickListener != null) {
            qrCodeClickListener.onQRCodeClick();
        }
    }

    /**
     * Builds the QR payload from the saved record. Its sn, vp, se and ts, plus the current user
     * id, are serialized to JSON with Gson and passed, together with the sn and
     * AppConfig.VENDOR_ID, to Encrypt.QRCodeEncrypt. With no saved record, the result is an empty
     * string.
     */
    public final String buildQRCodeContent() {
        QRCodeTimeoutBySave codeTimeOut = ConfigManager.getQRCodeTimeout();
        if (codeTimeOut == null) {
            return "";
        }
        String sn = codeTimeOut.getSn();
        QRCodeParameter qrParameter = new QRCodeParameter(sn, codeTimeOut.getVp(),
                codeTimeOut.getSe(), AppConfig.USER_ID, codeTimeOut.getTs());
        String jsonParam = new Gson().toJson(qrParameter);
        return Encrypt.QRCodeEncrypt(sn, AppConfig.VENDOR_ID, jsonParam);
    }
}
