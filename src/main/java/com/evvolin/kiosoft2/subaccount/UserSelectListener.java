/*
 * Handles the account popup: a choice stores its position, shows that nickname, restores the down
 * arrow and reloads history from page 1 for that account; dismissal only restores the arrow.
 */
package com.evvolin.kiosoft2.subaccount;

import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.utils.CommmonPopWindow;

public class UserSelectListener implements CommmonPopWindow.UserClickListener {
    public final NewHistoryBaseActivity activity;

    public UserSelectListener(NewHistoryBaseActivity activity) {
        this.activity = activity;
    }


    @Override
    public void getUserPosition(int position) {
        activity.selectedPosition = position;
        activity.userNameText.setText(activity.nicknames.get(position));
        activity.arrowIcon.setImageResource(R.drawable.icon_write_down);
        // The same position indexes subAccounts, which relies on both lists sharing one order.
        activity.selectedUserId = activity.subAccounts.get(position).getUser_id();

        activity.page = 1;
        activity.loadHistoryRecords(activity.selectedUserId);
    }

    @Override
    public void onDismissL() {
        activity.arrowIcon.setImageResource(R.drawable.icon_write_down);
    }
}
