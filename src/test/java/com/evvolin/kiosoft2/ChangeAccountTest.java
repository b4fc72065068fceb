/*
 * Tests a sub-account acting for the account it belongs to. ownerAndMember builds the pair on the
 * server, and chooseOwner goes through ChangeAccountActivity from the user name on the home
 * screen, with a hook that runs between showing the list and choosing. The results show in the
 * name and balance on the home screen and in BaseActivity.mainId, which is empty while the user
 * acts as itself.
 */
package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.evvolin.kiosoft2.subaccount.ChangeAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.LaundryServer;
import standin.LaundryState;

/** A sub-account chooses on the home screen to act for the account it belongs to. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PlayServicesPresent.class)
public class ChangeAccountTest {

    /** owner ($30.00) has member ($5.00) as an active sub-account. */
    private static LaundryState.User[] ownerAndMember(String name) {
        LaundryServer server = Host.server();
        // The name's length goes into the phone so the pairs from different tests differ: for
        // pays, length 4, the owner's phone ends in 41 and the member's in 42.
        LaundryState.User owner = server.addUser("ULN1001", name + "-owner@example.com", "secret24",
                "55555524" + name.length() + "1", 3000);
        LaundryState.User member = server.addUser("ULN1001", name + "-member@example.com", "secret24",
                "55555524" + name.length() + "2", 500);
        synchronized (server.state()) {
            // The owner invites the member and the member accepts, which makes the member an
            // active sub-account.
            server.state().invite(owner, "Member", "", member.email);
            server.state().acceptInvitation(owner, member);
        }
        return new LaundryState.User[]{owner, member};
    }

    /** The member taps the user name on the home screen and picks the owner's account from the list. */
    private static void chooseOwner(MainActivity home, LaundryState.User[] users, Runnable meanwhile) {
        // Tapping the user name opens the chooser, which lists the member's own account first and
        // then the owner's.
        home.userIdView.performClick();
        ChangeAccountActivity choose = (ChangeAccountActivity) Host.next(4000);
        RecyclerView list = choose.findViewById(R.id.rv_account);
        assertTrue(Host.until(() -> Host.texts(list).equals(List.of(users[1].email, users[0].email)), 8000));
        // Runs after the list shows and before the choice, so a test can change the server in
        // between.
        meanwhile.run();
        // Row 1 is the owner's account, by the order checked above.
        list.getChildAt(1).findViewById(R.id.ll_select).performClick();
        assertTrue(Host.until(choose::isFinishing, 4000));
        // The chooser has finished; Host.returnResult hands its result to the home screen.
        Host.returnResult(home, choose);
    }

    @Test
    public void choosingTheMainAccountPaysAsIt() {
        LaundryState.User[] users = ownerAndMember("pays");
        MainActivity home = (MainActivity) Host.signIn(users[1].email, "secret24");
        chooseOwner(home, users, () -> { });
        // Acting as the owner, the home screen shows the owner's email and the owner's $30.00
        // balance.
        assertTrue(Host.until(() -> users[0].email.equals(home.userIdView.getText().toString())
                && Host.texts(home).contains("$30.00"), 8000));

        // The second home screen fetches the owner's token for a scanned machine too.
        MainActivity2 second = Host.launch(MainActivity2.class);
        second.findViewById(R.id.rl_scan_qr_code).performClick();
        // The scan counts as working when the dialog_search_enter dialog for machine 021 shows.
        assertTrue(Host.scan(second, "<021>"));
        assertTrue(Host.until(() -> Host.dialogWith(second.getString(R.string.dialog_search_enter, "021")) != null, 8000));
    }

    @Test
    public void accountThatDroppedTheSubAccountMeanwhileFallsBackToTheOwnOne() {
        LaundryState.User[] users = ownerAndMember("dropped");
        MainActivity home = (MainActivity) Host.signIn(users[1].email, "secret24");
        chooseOwner(home, users, () -> {
            synchronized (Host.server().state()) {
                // The owner drops the member after the list was shown, so the choice no longer
                // holds on the server.
                users[0].subAccounts.clear();
            }
        });
        // This wait is not asserted; the checks after it tell whether the fallback happened.
        Host.until(() -> "".equals(BaseActivity.mainId), 8000);
        assertEquals(users[1].email, home.userIdView.getText().toString());
        // An empty mainId means the member acts for its own account again.
        assertEquals("", BaseActivity.mainId);
    }

    @Test
    public void olderPortalOffersNoChangeOfAccount() {
        LaundryServer server = Host.server();
        server.addLocation("ACME0001", "ULN2403", "Old Portal Laundry", "OLD2403").portalVersion = "2.41.0.0";
        server.addUser("ULN2403", "old-portal@example.com", "secret24", "5555552409", 0);
        MainActivity home = (MainActivity) Host.signIn("OLD2403", "old-portal@example.com", "secret24", false);
        home.userIdView.performClick();
        assertNull(Host.next(2000));
    }
}
