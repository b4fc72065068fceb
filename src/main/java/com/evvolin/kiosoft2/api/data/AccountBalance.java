package com.evvolin.kiosoft2.api.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Decrypted balance reply: one entry per wallet (trans type) the location offers. The callers
 * reorder and filter the list in place, so it is a mutable ArrayList.
 */
public class AccountBalance {

    @SerializedName("account_balance")
    private List<AccountBalanceBean> accountBalance = new ArrayList<>();

    /**
     * Never null: a reply without the list gives an empty one.
     */
    public List<AccountBalanceBean> getAccountBalance() {
        if (accountBalance == null) {
            accountBalance = new ArrayList<>();
        }
        return accountBalance;
    }

    /**
     * One wallet. trans_type "1" is the account wallet, "3" and "6" are card wallets; payment is
     * "enable" or "disable" and status "success" when the wallet can pay. Balances stay the raw
     * strings of the reply, in cents.
     */
    public static class AccountBalanceBean {

        @SerializedName("trans_type")
        private String transType;
        @SerializedName("payment")
        private String payment;
        @SerializedName("status")
        private String status;
        @SerializedName("name")
        private String name;
        @SerializedName("balance")
        private String balance;
        @SerializedName("card_number")
        private String cardNumber;

        public String getBalance() {
            return balance;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public String getName() {
            return name;
        }

        public String getPayment() {
            return payment;
        }

        public String getStatus() {
            return status;
        }

        public String getTransType() {
            return transType;
        }
    }
}
