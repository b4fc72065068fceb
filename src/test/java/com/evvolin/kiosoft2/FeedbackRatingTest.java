/*
 * Tests the questions the home screen asks when the person presses back and the rating prompts
 * that follow. An unhappy answer leads to the feedback form, and the note it sends is read back
 * from the server's state. A happy answer leads to the rate dialog, whose positive button starts a
 * VIEW intent to the store. The third test sets the saved show flag and a count of successful
 * starts, then relaunches home to bring up the rating dialog. button and dialog wait for a dialog
 * by its text, and storeLink drains the started activities for the store intent.
 */
package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.evvolin.kiosoft2.config.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.LaundryServer;
import standin.LaundryState;

/** Feedback (from the home screen's question on leaving) and the rating prompts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PlayServicesPresent.class)
public class FeedbackRatingTest {

    @Test
    public void unhappyUserSendsFeedbackAndReturnsHome() {
        LaundryServer server = Host.server();
        server.addUser("ULN1001", "feedback@example.com", "secret2", "5555550120", 0);
        MainActivity home = (MainActivity) Host.signIn("feedback@example.com", "secret2");
        Host.run(2000);
        home.onBackPressed();
        // The negative answer to the first question brings up the second, and the positive answer
        // there opens the feedback screen.
        button(home, R.string.dig_msg_home_1, DialogInterface.BUTTON_NEGATIVE).performClick();
        button(home, R.string.dig_msg_home_2, DialogInterface.BUTTON_POSITIVE).performClick();
        FeedbackActivity feedback = (FeedbackActivity) Host.next(4000);

        // Submitting with no text must show the enter-description dialog; only then is text
        // entered and sent again.
        feedback.findViewById(R.id.submit).performClick();
        assertNotNull(Host.dialogWith(feedback.getString(R.string.enter_description)));
        ((EditText) feedback.findViewById(R.id.et_content)).setText("The dryer door sticks");
        feedback.findViewById(R.id.submit).performClick();
        assertTrue(Host.until(() -> Host.texts(feedback).contains(feedback.getString(R.string.feedback_done)), 8000));
        // Read under the server state's lock, as the server writes the same state from its own
        // threads.
        synchronized (server.state()) {
            List<LaundryState.Note> notes = server.state().notes("feedback");
            assertEquals(1, notes.size());
            assertEquals("The dryer door sticks", notes.get(0).fields.get("feedback"));
        }
        // After the done message the feedback screen returns to MainActivity by itself within 6
        // seconds.
        assertTrue(Host.next(6000) instanceof MainActivity);
    }

    @Test
    public void happyUserIsAskedOnceAndRatesInTheStore() {
        MainActivity home = (MainActivity) Host.signIn("demo@example.com", "secret1");
        Host.run(2000);
        home.onBackPressed();
        button(home, R.string.dig_msg_home_1, DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog rate = dialog(home.getString(R.string.dig_title_home_3));
        // On a first rate prompt the neutral button is hidden; the third test shows it labelled
        // once rating has been put off.
        assertEquals(View.GONE, rate.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(500);
        // The store link is the market URL with the app's own package name.
        assertEquals("market://details?id=" + home.getPackageName(), storeLink());

        home.onBackPressed();
        // Having rated, back finishes home instead of asking the question again.
        assertTrue(home.isFinishing());
    }

    @Test
    public void ratingPromptAfterAStartCanBePutOffAndManyStartsOfferLater() {
        MainActivity home = (MainActivity) Host.signIn("demo@example.com", "secret1");
        Host.run(2000);
        ConfigManager.saveNeedShowDialog(true);
        // The flag and a count of 33 successful starts are saved before home is relaunched, so the
        // new home shows the rating dialog.
        ConfigManager.saveSuccTimes(33);
        Host.launch(MainActivity.class);
        String enjoying = home.getString(R.string.rating_dialog_title, home.getString(R.string.app_name));
        // Remind me later closes the rating dialog without opening the store.
        dialog(enjoying).findViewById(R.id.btn_remind_me_later).performClick();
        assertNull(Host.dialogWith(enjoying));

        home.onBackPressed();
        button(home, R.string.dig_msg_home_1, DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog rate = dialog(home.getString(R.string.dig_title_home_3));
        assertEquals(home.getString(R.string.dig_btn_home_neutral), rate.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
    }

    /** A button of the dialog showing the message (formatted with the app name), once it shows. */
    private static android.widget.Button button(MainActivity home, int message, int which) {
        // The message is formatted with the app name, as the home screen formats it, so the text
        // matches.
        return dialog(home.getString(message, home.getString(R.string.app_name))).getButton(which);
    }

    private static AlertDialog dialog(String text) {
        // Waits up to 4 seconds, so a missing dialog fails here rather than as a null pointer
        // later.
        assertTrue(Host.until(() -> Host.dialogWith(text) != null, 4000));
        return (AlertDialog) Host.dialogWith(text);
    }

    private static String storeLink() {
        Intent intent;
        // Drains the queue of started activities, skipping any that are not VIEW; null when none
        // was.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                return intent.getDataString();
            }
        }
        return null;
    }
}
