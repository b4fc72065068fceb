package com.evvolin.kiosoft2.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Pending invitations for the signed-in user to become a sub-account of another (main) account.
 */
public class CheckInviteResponse {

    @SerializedName("data")
    private List<DataBean> data = new ArrayList<>();

    /**
     * The invitations, as MainActivity.addInvites merges them into its list.
     */
    public List<DataBean> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * One invitation: the e-mail of the inviting main account and the id used to accept or
     * decline it. Two beans are equal when they carry the same apply_id, so merging the same
     * invitation twice keeps one copy.
     */
    public static class DataBean {

        @SerializedName("apply_id")
        private String apply_id;
        @SerializedName("main_email")
        private String main_email;

        public String getApply_id() {
            return apply_id;
        }

        public String getMain_email() {
            return main_email;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof DataBean)) {
                return false;
            }
            return Objects.equals(apply_id, ((DataBean) o).apply_id);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(apply_id);
        }
    }
}
