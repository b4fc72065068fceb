/*
 * Models one page of transaction history: a list of entries, a message, an integer status and
 * paging counters. The fields carry no name annotations, so a name-based JSON mapper binds each
 * key to the field with exactly the same name, underscores included. Renaming a field therefore
 * changes which key it reads.
 */
package com.evvolin.kiosoft2.responseModels;

import com.evvolin.kiosoft2.models.HistoryItem;

import java.util.List;

public class HistoryRecord {
    private List<SubBean> data;
    private String message;
    private PagingBean paging;
    /**
     * Kept as a primitive int, so an unset status reads as 0 rather than null.
     */
    private int status;

    public List<SubBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public PagingBean getPaging() {
        return paging;
    }

    public int getStatus() {
        return status;
    }

    public void setData(List<SubBean> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPaging(PagingBean paging) {
        this.paging = paging;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The boxed Integer counters stay null when not set, and unboxing a null into an int throws
     * NullPointerException, so check both before comparing current_page with total_page.
     */
    public static class PagingBean {
        private Integer current_page;
        private Integer total_page;

        public Integer getCurrent_page() {
            return current_page;
        }

        public Integer getTotal_page() {
            return total_page;
        }

        public void setCurrent_page(Integer current_page) {
            this.current_page = current_page;
        }

        public void setTotal_page(Integer total_page) {
            this.total_page = total_page;
        }
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing HistoryRecord and cannot be
     * created with a plain new outside one; amounts and times stay raw strings.
     */
    public class SubBean implements HistoryItem{

        private String sub_user;
        private String transaction_amount;
        private String transaction_time;

        public String getSub_user() {
            return sub_user;
        }

        public String getTransaction_amount() {
            return transaction_amount;
        }

        public String getTransaction_time() {
            return transaction_time;
        }

        public void setSub_user(String sub_user) {
            this.sub_user = sub_user;
        }

        public void setTransaction_amount(String transaction_amount) {
            this.transaction_amount = transaction_amount;
        }

        public void setTransaction_time(String transaction_time) {
            this.transaction_time = transaction_time;
        }

        /**
         * Returns the constant 161 for every entry, so all rows of this class share one item type
         * under the HistoryItem contract.
         */
        @Override
        public int getItemType() {
            return 161;
        }
    }
}
