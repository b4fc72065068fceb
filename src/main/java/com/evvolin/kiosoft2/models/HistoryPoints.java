package com.evvolin.kiosoft2.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the points / balance history: the records, the sub-accounts the history can be
 * filtered by, and the total number of records (for paging).
 */
public class HistoryPoints {

    @SerializedName("transactions")
    private List<TransactionsBean> transactions = new ArrayList<>();
    @SerializedName("sub_list")
    private List<sub_listBean> sub_list = new ArrayList<>();
    @SerializedName("total")
    private int total;

    /**
     * Never null: a page without records gives an empty list.
     */
    public List<TransactionsBean> getTransactions() {
        return transactions == null ? new ArrayList<>() : transactions;
    }

    public List<sub_listBean> getSub_list() {
        return sub_list;
    }

    public int getTotal() {
        return total;
    }

    /**
     * One history record. trans_type "1" is a refill and "2" a machine use (the same codes as
     * the request's type filter); the screen marks its ad slot with the local type "Holder".
     * datetime is "yyyy-MM-dd HH:mm:ss" (date in the first 10 characters). Records from before
     * the balance breakdown existed carry no balance, bonus or points after the action; they are
     * the "old history" rows.
     */
    public static class TransactionsBean {

        public static final String TYPE_REFILL = "1";
        public static final String TYPE_COST = "2";
        public static final String TYPE_AD = "Holder";

        @SerializedName("trans_type")
        private String trans_type;
        @SerializedName("actionAmount")
        private String actionAmount;
        @SerializedName("datetime")
        private String datetime;
        @SerializedName("balance")
        private String balance;
        @SerializedName("bonusCent")
        private String bonusCent;
        @SerializedName("surplusPoints")
        private String surplusPoints;
        @SerializedName("cycleBalance")
        private String cycleBalance;
        @SerializedName("useBalanceProcess")
        private String useBalanceProcess;
        @SerializedName("useBonusProcess")
        private String useBonusProcess;
        @SerializedName("pointsProcess")
        private String pointsProcess;
        @SerializedName("machine_id")
        private String machine_id;

        public TransactionsBean() {
        }

        public String getTrans_type() {
            return trans_type;
        }

        public void setTrans_type(String trans_type) {
            this.trans_type = trans_type;
        }

        public boolean isAd() {
            return TYPE_AD.equals(trans_type);
        }

        public boolean isRefill() {
            return TYPE_REFILL.equals(trans_type);
        }

        public boolean isCost() {
            return TYPE_COST.equals(trans_type);
        }

        /**
         * True for a record that has none of the balances after the action.
         */
        public boolean isOldHistory() {
            return balance == null && bonusCent == null && surplusPoints == null;
        }

        public String getActionAmount() {
            return actionAmount;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getBalance() {
            return balance;
        }

        public String getBonusCent() {
            return bonusCent;
        }

        public String getSurplusPoints() {
            return surplusPoints;
        }

        public String getCycleBalance() {
            return cycleBalance;
        }

        public String getUseBalanceProcess() {
            return useBalanceProcess;
        }

        public String getUseBonusProcess() {
            return useBonusProcess;
        }

        public String getPointsProcess() {
            return pointsProcess;
        }

        public String getMachine_id() {
            return machine_id;
        }
    }

    /**
     * A sub-account whose usage can be shown: its e-mail (filter label) and account number (the
     * request's filter value).
     */
    public static class sub_listBean {

        @SerializedName("sub_email")
        private String sub_email;
        @SerializedName("sub_account_number")
        private String sub_account_number;

        public String getSub_email() {
            return sub_email;
        }

        public String getSub_account_number() {
            return sub_account_number;
        }
    }
}
