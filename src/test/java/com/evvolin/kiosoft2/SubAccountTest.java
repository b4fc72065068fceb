/*
 * Drives the sub-account screens under Robolectric against the in-process LaundryServer and checks
 * both what the screens show and what LaundryState records. Each test signs an owner in and opens
 * MangeSubAccountActivity from the drawer, then opens AddNewSubActivity from it. manageScreen must
 * therefore run before addScreen, because the add screen is reached only through the manage
 * screen's add button. dialogWith finds a shown dialog by its text, and type feeds a field one key
 * at a time. The last test instead seeds two invitations in the server state and answers them as
 * the invited user.
 */
package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evvolin.kiosoft2.subaccount.AddNewSubActivity;
import com.evvolin.kiosoft2.subaccount.MangeSubAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

import standin.LaundryServer;
import standin.LaundryState;

/** Sub-accounts: the owner's list, invitations by phone or e-mail, the invited user's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PlayServicesPresent.class)
public class SubAccountTest {

    /** The dialog on screen that shows a text containing text (other dialogs may be up too). */
    private static Dialog dialogWith(String text) {
        // A one-element array lets the lambda below hand the matching dialog out, since a lambda
        // can capture only effectively final locals.
        Dialog[] found = new Dialog[1];
        // The search text is the assertion message, so a dialog that never appears within the 8000
        // ms limit is named in the failure.
        assertTrue(text, Host.until(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Dialogs that were shown earlier but have been dismissed are skipped by
                // isShowing, and the text only has to be a substring of some text in the dialog's
                // view tree.
                if (dialog.isShowing() && Host.texts(dialog.getWindow().getDecorView()).stream()
                        .anyMatch(t -> t.contains(text))) {
                    found[0] = dialog;
                    return true;
                }
            }
            return false;
        }, 8000));
        return found[0];
    }


    /**
     * Appending one character at a time, rather than calling setText, lets the field's text
     * watchers react to each keystroke. That is how the phone field turns 5555552377 into
     * 555-555-2377.
     */
    private static void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    /** The owner signs in and opens the sub-account screen from the drawer. */
    private static MangeSubAccountActivity manageScreen(String email, String phone) {
        // The owner must exist on the server, with the same password, before Host.signIn can sign
        // in.
        Host.server().addUser("ULN1001", email, "secret23", phone, 0);
        MainActivity home = (MainActivity) Host.signIn(email, "secret23");
        // Selecting the drawer's manage_sub item directly performs the navigation without opening
        // the drawer, and the manage screen must then start within 4000 ms.
        home.onNavigationItemSelected(home.mNavigationView.getMenu().findItem(R.id.manage_sub));
        return (MangeSubAccountActivity) Host.next(4000);
    }

    private static AddNewSubActivity addScreen(MangeSubAccountActivity manage, String nickname) {
        manage.findViewById(R.id.text_add).performClick();
        AddNewSubActivity add = (AddNewSubActivity) Host.next(4000);
        type(add.findViewById(R.id.ed_name), nickname);
        return add;
    }

    @Test
    public void ownerInvitesByPhoneRenamesAndDeletes() {
        // This owner starts with no sub-accounts, so the empty-list message must appear before
        // anything is added.
        MangeSubAccountActivity manage = manageScreen("owner23@example.com", "5555552301");
        LaundryState.User owner = Host.server().user("owner23@example.com");
        assertTrue(Host.until(() -> Host.texts(manage).contains(manage.getString(R.string.no_sub_accounts)), 8000));

        AddNewSubActivity add = addScreen(manage, "Kid");
        // Ten digits typed one by one get the 3-3-4 dash format in the field, while the server
        // stores the bare digits, as checked below.
        type(add.findViewById(R.id.ed_number), "5555552377");
        assertEquals("555-555-2377", ((EditText) add.findViewById(R.id.ed_number)).getText().toString());
        add.findViewById(R.id.tv_submit).performClick();
        ((androidx.appcompat.app.AlertDialog) dialogWith(add.getString(R.string.invi_sent_success)))
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the success dialog finishes the add screen, and its result is then handed
        // back to the manage screen so the list can change.
        assertTrue(Host.until(add::isFinishing, 4000));
        Host.returnResult(manage, add);
        RecyclerView list = manage.findViewById(R.id.recycleView_manage);
        // The row must hold exactly the nickname and the pending status, because the invitation
        // has not yet been answered.
        assertTrue(Host.until(() -> Host.texts(list).equals(java.util.List.of("Kid", manage.getString(R.string.pending))), 8000));
        assertEquals("5555552377", owner.subAccounts.get(0).phone);

        // The more button opens the rename dialog, which is taken as the most recent dialog.
        list.getChildAt(0).findViewById(R.id.iv_more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        ((EditText) more.findViewById(R.id.ed_name)).setText("Kiddo");
        more.findViewById(R.id.bt_ok).performClick();
        assertTrue(Host.until(() -> Host.texts(list).contains("Kiddo"), 8000));
        assertEquals("Kiddo", owner.subAccounts.get(0).nickname);

        // The delete confirmation is found by the current nickname, so this step must come after
        // the rename.
        list.getChildAt(0).findViewById(R.id.iv_del).performClick();
        dialogWith("Kiddo").findViewById(R.id.tv_Del).performClick();
        // The adapter count reaching zero and the server's list emptying show that the deletion
        // reached both sides.
        assertTrue(Host.until(() -> list.getAdapter().getItemCount() == 0, 8000));
        assertTrue(owner.subAccounts.isEmpty());
    }

    @Test
    public void invalidPhoneIsRefusedAndAnInvitedNumberTwice() {
        MangeSubAccountActivity manage = manageScreen("owner23b@example.com", "5555552302");
        LaundryState.User owner = Host.server().user("owner23b@example.com");
        // An invitation to 5555552388 already exists for this owner, so typing that number later
        // must be refused as a duplicate.
        Host.server().state().invite(owner, "Sister", "5555552388", "");
        AddNewSubActivity add = addScreen(manage, "Brother");
        EditText number = add.findViewById(R.id.ed_number);
        // Nine digits bring up the ten-digit warning and leave submit unclickable.
        type(number, "555555238");
        assertTrue(Host.texts(add).contains(add.getString(R.string.number_10_digits)));
        assertFalse(add.findViewById(R.id.tv_submit).isClickable());

        // The tenth digit completes 5555552388, the already-invited number, so submit becomes
        // clickable but leads to the already-invited dialog.
        type(number, "8");
        assertTrue(add.findViewById(R.id.tv_submit).isClickable());
        add.findViewById(R.id.tv_submit).performClick();
        dialogWith(add.getString(R.string.account_has_invited));
        // Only the seeded invitation remains, because the refused one was not added.
        assertEquals(1, owner.subAccounts.size());
    }

    @Test
    public void invalidEmailIsRefusedAndAValidOneInvited() {
        MangeSubAccountActivity manage = manageScreen("owner23c@example.com", "5555552303");
        AddNewSubActivity add = addScreen(manage, "Partner");
        // The spinner opens a popup window to switch from phone to e-mail, and the e-mail field
        // becomes visible only after that choice.
        add.findViewById(R.id.ll_spinner).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_email).performClick();
        EditText email = add.findViewById(R.id.ed_email);
        assertEquals(View.VISIBLE, email.getVisibility());
        // partner23@example is rejected, and appending .com below makes it valid.
        type(email, "partner23@example");
        assertTrue(Host.texts(add).contains(add.getString(R.string.invalid_email_addr)));
        assertFalse(add.findViewById(R.id.tv_submit).isClickable());

        type(email, ".com");
        add.findViewById(R.id.tv_submit).performClick();
        dialogWith(add.getString(R.string.invi_sent_success));
        // The invitation is stored under the e-mail, with the nickname typed on the add screen.
        LaundryState.SubAccount sub = Host.server().user("owner23c@example.com").subAccounts.get(0);
        assertEquals("partner23@example.com", sub.email);
        assertEquals("Partner", sub.nickname);
    }

    @Test
    public void invitedUserAcceptsOneInvitationAndDeclinesTheOther() {
        LaundryServer server = Host.server();
        LaundryState.User first = server.addUser("ULN1001", "first23@example.com", "secret23", "5555552304", 0);
        LaundryState.User second = server.addUser("ULN1001", "second23@example.com", "secret23", "5555552305", 0);
        LaundryState.User invited = server.addUser("ULN1001", "invited23@example.com", "secret23", "5555552399", 0);
        LaundryState.SubAccount accepted;
        LaundryState.SubAccount declined;
        // Both invitations are made while holding the state object's monitor, so no other code
        // synchronized on it can see only one of them.
        synchronized (server.state()) {
            // One invitation is addressed by e-mail and the other by phone, so both ways of
            // matching the invited user are covered when they sign in.
            accepted = server.state().invite(first, "Roommate", "", invited.email);
            declined = server.state().invite(second, "Friend", invited.phone, "");
        }
        Host.signIn(invited.email, "secret23");
        // Each pending invitation shows a dialog naming the inviting owner's e-mail. tv_can
        // accepts it (status 1) and tv_Del declines it (status 2), as the waits below check.
        dialogWith(first.email).findViewById(R.id.tv_can).performClick();
        assertTrue(Host.until(() -> accepted.status == 1, 8000));
        dialogWith(second.email).findViewById(R.id.tv_Del).performClick();
        assertTrue(Host.until(() -> declined.status == 2, 8000));
        // Accepting links the invitation to the invited user's account.
        assertEquals(invited, accepted.user);
    }
}
