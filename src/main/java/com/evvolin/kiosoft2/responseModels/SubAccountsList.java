package com.evvolin.kiosoft2.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The sub-accounts of the signed-in (main) account.
 */
public class SubAccountsList {

    @SerializedName("status")
    int status;
    @SerializedName("data")
    List<SubBean> data = new ArrayList<>();

    public int getStatus() {
        return status;
    }

    /**
     * Never null, and changes to it change this object (the history screen puts its "all" entry in
     * front).
     */
    public List<SubBean> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * One sub-account: its user id, nickname and contact (phone and/or e-mail). status 0 = the
     * invitation is still pending, 1 = active. Also kept as Gson JSON by the add screen.
     */
    public static class SubBean {

        @SerializedName("user_id")
        String user_id;
        @SerializedName("nickname")
        String nickname;
        @SerializedName("phone")
        String phone;
        @SerializedName("email")
        String email;
        @SerializedName("status")
        int status;

        public SubBean() {
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public int getStatus() {
            return status;
        }
    }
}
