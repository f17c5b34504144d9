/*
 * Robolectric tests of the messages screen and of NotificationsAdapter. The screen tests sign in,
 * open the screen and read rows by on-screen child index through view and text. They check the
 * unread count both in IFSActivityController and in the badge text. One test posts an empty inbox
 * to the bank server over HTTP, then clears the session token to see the failure row. The adapter
 * tests build NotificationsAdapter directly to check where section headers go and which rows
 * report clicks.
 */
package com.banking.bankinglibrary.activities.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.Shell;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.MessagesActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.common.BaseMessage;
import com.banking.bankinglibrary.model.datacontainer.common.MessageOfTheDayMessage;
import com.banking.bankinglibrary.model.datacontainer.common.NotificationsHeadersMessages;
import com.banking.bankinglibrary.utils.AppConstants.MessageTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bankserver.SignIn;
import session.UserSession;
import ui.adapters.NotificationsAdapter;

/** The messages screen with its list from the stand-in bank server, unread count and badge; NotificationsAdapter's rows. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Set by show for the screen opened last; view and text read rows from it.
     */
    private RecyclerView list;
    private TextView badge;

    /** Waits for the list of the messages screen. */
    private void show(MessagesActivity screen) throws InterruptedException {
        list = screen.findViewById(R.id.messages_list);
        badge = screen.findViewById(R.id.messages_unread_count);
        // Uses the child count, not the adapter count, so this waits until rows are laid out.
        Shell.until(() -> list.getChildCount() > 0);
    }

    /**
     * row is an index among the laid-out children, not an adapter position.
     */
    private View view(int row, int id) {
        return list.getChildAt(row).findViewById(id);
    }

    private String text(int row, int id) {
        return ((TextView) view(row, id)).getText().toString();
    }

    @Test
    public void theHeaderOpensMessagesOfEachKindUnderTheirSectionsAndATapReadsOne() throws Exception {
        Shell.signIn();
        // Selecting the header's notification item on account detail starts the messages screen.
        Shell.open(AccountDetailActivity.class).get().onOptionsItemSelected(new RoboMenuItem(R.id.app_header_notification));
        show(Shell.open(MessagesActivity.class).get());
        // Six rows: message of the day, the What's new header, a message, the Alerts header, an
        // alert, and a read message.
        assertEquals(6, list.getChildCount());
        assertEquals("Branches close early on Friday", text(0, R.id.category_text));
        // The message-of-the-day row has no elevation.
        assertEquals(0f, list.getChildAt(0).getElevation(), 0f);
        assertEquals("What's new", text(1, R.id.section_title));
        // The header right after the message of the day hides its divider, while the later Alerts
        // header shows one.
        assertEquals(View.INVISIBLE, view(1, R.id.divider).getVisibility());
        assertEquals("Alerts", text(3, R.id.section_title));
        assertEquals(View.VISIBLE, view(3, R.id.divider).getVisibility());
        assertEquals("Low balance in Checking.", text(4, R.id.body_text));
        assertEquals(View.VISIBLE, view(2, R.id.unread_icon).getVisibility());
        assertEquals(View.INVISIBLE, view(5, R.id.unread_icon).getVisibility());
        // Rows 2 and 4 are the two unread ones, so the count is 2 and the badge reads "2 unread".
        assertEquals(2, IFSActivityController.getNewNotificationCount());
        assertEquals("2 unread", badge.getText().toString());

        // Reading row 2 opens a dialog, clears its unread icon and drops the badge to "1 unread".
        // Reading row 4 then brings the count to 0 and hides the badge.
        list.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.INVISIBLE, view(2, R.id.unread_icon).getVisibility());
        assertEquals("1 unread", badge.getText().toString());
        list.getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, IFSActivityController.getNewNotificationCount());
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void anEmptyInboxShowsTheNoMessagesRowAndAFailureKeepsTheCount() throws Exception {
        // Signs in as the user "empty" and posts that user an empty message list.
        // setDoOutput(true) makes the connection send a POST, and getResponseCode sends it.
        SignIn.as("empty");
        HttpURLConnection inbox = (HttpURLConnection) new URL(System.getProperty("bank.server.url") + "/bank/inbox").openConnection();
        inbox.setDoOutput(true);
        inbox.getOutputStream().write("{\"user\": \"empty\", \"messages\": []}".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, inbox.getResponseCode());
        show(Robolectric.buildActivity(MessagesActivity.class).setup().get());
        // An empty inbox still gives one row, holding the no-messages text.
        assertEquals(1, list.getChildCount());
        assertEquals("You have no messages.", text(0, R.id.message_text));

        // A count of 3 is set and the access token cleared, so the next load fails: the failure
        // row shows and the count stays 3.
        IFSActivityController.setNotificationCount(3);
        UserSession.getInstance().setAccessToken(null);
        show(Robolectric.buildActivity(MessagesActivity.class).setup().get());
        assertTrue(text(0, R.id.message_text).startsWith("Your messages could not be loaded"));
        assertEquals(3, IFSActivityController.getNewNotificationCount());
    }

    /**
     * Builds a message with a fixed title and body and the given type and section.
     */
    private static BaseMessage message(MessageTypeEnum type, String section) {
        return new BaseMessage(type, "title", "body", section, true);
    }

    @Test
    public void headersGoBeforeTheFirstMessageOfEachSection() {
        // Sections A, A, B, null, A give a header before the first A and the first B only. The
        // null message gets none, and the later A gets none since A already had one.
        List<BaseMessage> messages = Arrays.asList(message(MessageTypeEnum.OTHER, "A"),
                message(MessageTypeEnum.OTHER, "A"), message(MessageTypeEnum.OTHER, "B"),
                message(MessageTypeEnum.OTHER, null), message(MessageTypeEnum.OTHER, "A"));
        List<String> rows = new ArrayList<>();
        for (BaseMessage row : new NotificationsAdapter(messages, null).getMessages()) {
            // Header rows are written "H" plus their section; String.valueOf turns a null section
            // into "null".
            rows.add(row instanceof NotificationsHeadersMessages ? "H" + row.getSection() : String.valueOf(row.getSection()));
        }
        assertEquals(Arrays.asList("HA", "A", "A", "HB", "B", "null", "A"), rows);
    }

    @Test
    public void noMessagesRowAfterTheMessageOfTheDayAndClicksOfOtherRows() {
        List<Integer> clicked = new ArrayList<>();
        RecyclerView view = new RecyclerView(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        view.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The adapter's rows come out as the message of the day at 0, the no-messages row at 1,
        // the header for S at 2 and message S at 3.
        view.setAdapter(new NotificationsAdapter(Arrays.asList(new MessageOfTheDayMessage("Today", null, null, false),
                message(MessageTypeEnum.NO_MESSAGES_NOTIFICATION, null), message(MessageTypeEnum.OTHER, "S")),
                (row, position) -> clicked.add(position)));
        // The no-messages row that follows the message of the day hides its divider.
        assertEquals(View.INVISIBLE, view.getChildAt(1).findViewById(R.id.divider).getVisibility());
        view.getChildAt(2).performClick();
        view.getChildAt(3).performClick();
        view.getChildAt(0).performClick();
        // The header click reports nothing, so clicks on rows 2, 3 and 0 record only 3 and 0, in
        // that order.
        assertEquals(Arrays.asList(3, 0), clicked);
    }
}
