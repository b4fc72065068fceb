package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.evvolin.kiosoft2.fragment.MyServiceRequest2Fragment;
import com.evvolin.kiosoft2.fragment.MyServiceRequest3Fragment;
import com.evvolin.kiosoft2.fragment.MyServiceRequest4Fragment;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;

import org.jsoup.nodes.Document;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import standin.LaundryState;

/** Service requests in the app and on the web page (ServiceOnlyTest: service-only locations); the link to the refund. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.PlayServicesPresent.class, Host.PostingWebView.class})
public class ServiceRequestTest {

    @Test
    public void scannedMachinesProblemIsSentAndTheAppReturnsHome() {
        MyServiceRequestActivity request = openRequest("DEMO001", "demo@example.com", "secret1");
        request.findViewById(R.id.machine_info).performClick();
        Host.run(300);
        request.findViewById(R.id.start_btn).performClick();
        // The start button launches the capture activity instead of scanning, so the test checks
        // that intent and then hands the scan result straight to the fragment under
        // IntentIntegrator's request code.
        Intent scan = shadowOf(request).getNextStartedActivity();
        assertEquals(AnyOrientationCaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The text "<DEMO001><1>" holds the location and machine 1; the label_id "1" asserted
        // below comes from its second bracket.
        request.currentFragment.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "<DEMO001><1>"));
        // The move to the description fragment follows the lookup of the scanned machine, so it is
        // polled for, with up to 8000 ms allowed.
        assertTrue(Host.until(() -> request.currentFragment instanceof MyServiceRequest3Fragment, 8000));
        ((EditText) request.findViewById(R.id.et_content)).setText("The door is stuck");
        request.findViewById(R.id.submit).performClick();
        assertTrue(Host.until(() -> request.currentFragment instanceof MyServiceRequest4Fragment, 8000));
        // Neither room_id "101" nor machine_type "Washer" is in the scanned text, so they reach
        // the request from the server's record of machine 1.
        Map<String, String> sent = lastRequest();
        assertEquals("1", sent.get("label_id"));
        assertEquals("101", sent.get("room_id"));
        assertEquals("Washer", sent.get("machine_type"));
        assertEquals("Machine did not start", sent.get("problem"));
        assertEquals("The door is stuck", sent.get("comments"));
        // After the confirmation fragment the app goes on to the home screen by itself; Host.next
        // is given 5000 ms to see it open.
        assertTrue(Host.next(5000) instanceof MainActivity);
    }

    @Test
    public void missingOrUnknownMachineNumberIsRefused() {
        MyServiceRequestActivity request = openRequest("DEMO001", "demo@example.com", "secret1");
        request.findViewById(R.id.machine_info).performClick();
        Host.run(300);
        request.findViewById(R.id.manual_btn).performClick();
        // An empty number is refused with the enter_found_number dialog; its OK is pressed so the
        // input dialog is the latest dialog again for the next entry.
        enterMachineNumber("");
        assertTrue(dialogTexts().contains(request.getString(R.string.enter_found_number)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(300);
        // Number 99 is not a machine at DEMO001, so the refusal comes after a lookup and is polled
        // for, unlike the empty case, which is checked at once.
        enterMachineNumber("99");
        assertTrue(Host.until(() -> dialogTexts().contains(request.getString(R.string.machine_not_found)), 8000));
        // A refused number leaves the user on the machine-choice fragment.
        assertTrue(request.currentFragment instanceof MyServiceRequest2Fragment);
    }

    @Test
    public void otherProblemNeedsADescriptionAndOffersTheRefund() {
        MyServiceRequestActivity request = openRequest("DEMO001", "demo@example.com", "secret1");
        // The "other" choice leads to a page that has both a description field and the refund
        // link, which the steps below use.
        request.findViewById(R.id.other).performClick();
        Host.run(300);
        // With no description typed, submitting only brings up the enter_description dialog.
        request.findViewById(R.id.submit).performClick();
        assertTrue(dialogTexts().contains(request.getString(R.string.enter_description)));

        assertTrue(request.findViewById(R.id.rs_torefund).isShown());
        // The request activity stays alive behind the refund screen, so its description field and
        // submit button are still used afterwards.
        request.findViewById(R.id.rs_torefund).performClick();
        RefundActivity refund = (RefundActivity) Host.next(4000);
        assertTrue(refund.fromService);

        ((EditText) request.findViewById(R.id.et_content)).setText("The change machine is empty");
        request.findViewById(R.id.submit).performClick();
        assertTrue(Host.until(() -> request.currentFragment instanceof MyServiceRequest4Fragment, 8000));
        // A request made without a machine carries the literal "none" as its problem.
        assertEquals("none", lastRequest().get("problem"));
        assertEquals("The change machine is empty", lastRequest().get("comments"));
    }

    @Test
    public void refundLinkIsHiddenWhereTheLocationHidesRefunds() {
        // Setting hideRefund to "1" on this location is the only difference from the test above;
        // the visible submit button shows that the page did open.
        Host.server().addLocation("ACME0001", "ULN6006", "No Refund Laundry", "NORF006").hideRefund = "1";
        Host.server().addUser("ULN6006", "norefund@example.com", "secret8", "5555550116", 0);
        MyServiceRequestActivity request = openRequest("NORF006", "norefund@example.com", "secret8");
        request.findViewById(R.id.other).performClick();
        Host.run(300);
        assertTrue(request.findViewById(R.id.submit).isShown());
        assertFalse(request.findViewById(R.id.rs_torefund).isShown());
    }

    @Test
    public void servicePageRequestIsRecordedAndThePageLeadsHome() {
        MainActivity home = (MainActivity) Host.signIn("demo@example.com", "secret1");
        home.findViewById(R.id.bottom_request_service).performClick();
        // The bottom "request service" item opens a web page at the server's /service/ path rather
        // than the native request screens.
        ServiceRequestWebActivity web = (ServiceRequestWebActivity) Host.next(4000);
        Host.PostingWebView view = Shadow.extract(web.webView);
        assertEquals(Host.server().getUrl() + "/service/", view.getLastLoadedUrl());
        // Fields are given as name and value pairs; Host.submit posts the form and returns the
        // page that comes back.
        Document done = Host.submit(Host.page(web.webView), "location", "DEMO001", "machine", "3",
                "problem", "Machine won't start", "name", "Dana", "email", "dana@example.com", "phone", "555-555-0199");
        Map<String, String> sent = lastRequest();
        // The form named DEMO001, and the server records its ULN1001; the phone "555-555-0199" is
        // recorded without its dashes as "5555550199".
        assertEquals("ULN1001", sent.get("uln"));
        assertEquals("3", sent.get("machine"));
        assertEquals("5555550199", sent.get("phone"));

        // Reporting that the page finished loading its first link's absolute URL is what sends the
        // activity back to the home screen.
        Host.pageFinished(web.webView, done.selectFirst("a").absUrl("href"));
        assertTrue(Host.next(4000) instanceof MainActivity);
    }

    /** Signs in and picks the service request in the drawer. */
    private static MyServiceRequestActivity openRequest(String src, String email, String password) {
        BaseActivity home = (BaseActivity) Host.signIn(src, email, password, false);
        // The drawer's listener is called directly with the menu item, so the drawer itself never
        // has to be opened.
        home.onNavigationItemSelected(home.mNavigationView.getMenu().findItem(R.id.nav_service_request));
        return (MyServiceRequestActivity) Host.next(4000);
    }

    /** Types the number into the machine-number dialog and presses OK. */
    static void enterMachineNumber(String number) {
        // The machine-number dialog must be the latest dialog when this is called; both the manual
        // button and the OK of an error dialog leave it on top.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.item_input_src)).setText(number);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 300 ms lets the click's follow-up, the next dialog or fragment, appear before the caller
        // checks it.
        Host.run(300);
    }

    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return Host.texts(dialog.getWindow().getDecorView());
    }

    /** The fields of the service request the server recorded last. */
    static Map<String, String> lastRequest() {
        // The server state is locked here, as uploaded in StartMachineTest also does, so the note
        // list does not change while it is read.
        synchronized (Host.server().state()) {
            List<LaundryState.Note> notes = Host.server().state().notes("service_request");
            // Fails with an assertion when nothing was recorded, instead of an index error on
            // get(-1).
            assertFalse(notes.isEmpty());
            return notes.get(notes.size() - 1).fields;
        }
    }
}
