package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import standin.LaundryServer;

/**
 * Service requests at a service-only location, where sign-in lands on the request screen. A class of its own:
 * the screen's Bluetooth scan leaves a timer that asks for the location later, in whatever test runs next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PlayServicesPresent.class)
public class ServiceOnlyTest {

    @Test
    public void serviceOnlyLocationSendsTheRequestAndStartsOver() {
        ServiceOnlyActivity screen = washerProblemPage(3);
        screen.secondFragment.manualButton.performClick();
        ServiceRequestTest.enterMachineNumber("2");
        screen.secondFragment.contentInput.setText("Water everywhere");
        screen.secondFragment.submitButton.performClick();
        assertTrue(Host.until(screen.messageView::isShown, 8000));
        Map<String, String> sent = ServiceRequestTest.lastRequest();
        assertEquals("ULN5005", sent.get("uln"));
        assertEquals("Washer", sent.get("appliance_type"));
        assertEquals("Door will not open", sent.get("problem_type"));
        assertEquals("2", sent.get("label_id"));
        assertEquals("Water everywhere", sent.get("comments"));
        assertTrue(Host.next(5000) instanceof ServiceOnlyActivity);
    }

    @Test
    public void requestNeedsAMachineNumberOrADescription() {
        ServiceOnlyActivity screen = washerProblemPage(0);
        int sent = Host.server().state().notes("service_request").size();
        screen.secondFragment.submitButton.performClick();
        assertTrue(dialogTexts().contains(screen.getString(R.string.submit_issue)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        screen.secondFragment.manualButton.performClick();
        ServiceRequestTest.enterMachineNumber("");
        assertTrue(dialogTexts().contains(screen.getString(R.string.enter_found_number)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(300);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.item_input_src) != null);
        // A number entered, then a new entry cancelled, leaves no number on the page.
        ServiceRequestTest.enterMachineNumber("4");
        screen.secondFragment.manualButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(screen.getString(R.string.service_only_intro_), screen.secondFragment.introText.getText().toString());
        assertEquals(sent, Host.server().state().notes("service_request").size());

        // Back goes to the first page, and back again leaves.
        screen.onBackPressed();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /** Signs in at the service-only location, picks a washer and its problem, and goes on to the second page. */
    private static ServiceOnlyActivity washerProblemPage(int problem) {
        LaundryServer server = Host.server();
        if (server.user("svc@example.com") == null) {
            server.addLocation("ACME0001", "ULN5005", "Service Laundry", "SERV005").serviceOnly = "1";
            server.addUser("ULN5005", "svc@example.com", "secret7", "5555550115", 0);
        }
        ServiceOnlyActivity screen = (ServiceOnlyActivity) Host.signIn("SERV005", "svc@example.com", "secret7", false);
        ((Spinner) screen.findViewById(R.id.sp_type)).setSelection(0);
        Host.run(300);
        ((Spinner) screen.findViewById(R.id.sp_problem_type)).setSelection(problem);
        screen.firstFragment.submitButton.performClick();
        Host.run(300);
        return screen;
    }

    private static List<String> dialogTexts() {
        return Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }
}
