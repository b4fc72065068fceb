package com.evvolin.kiosoft2.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Main accounts the signed-in user may act for (sub-account use). The screens put a row for the
 * user's own account in front of this list.
 */
public class ChangeAccountResponse {

    @SerializedName("data")
    private List<DataBean> data = new ArrayList<>();

    /**
     * Never null: a reply without the list gives an empty one.
     */
    public List<DataBean> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * One account. seleted (sic) is local state only: the row the user currently acts for.
     */
    public static class DataBean {

        @SerializedName("email")
        private String email;
        @SerializedName("user_id")
        private String user_id;
        @SerializedName("account_number")
        private String account_number;
        private transient boolean seleted;

        public DataBean() {
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setAccount_number(String account_number) {
            this.account_number = account_number;
        }

        public boolean isSeleted() {
            return seleted;
        }

        public void setSeleted(boolean seleted) {
            this.seleted = seleted;
        }
    }
}
