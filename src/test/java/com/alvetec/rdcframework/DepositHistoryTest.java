/*
 * Exercises the deposit history screen against the test bank server. Deposits are sent through
 * CertificatePinner the way the submit screen sends them, and the history lists them newest first.
 * The tests cover pull-to-refresh, the toolbar badge's held count, opening a deposit's PDF, and
 * deleting a held deposit by swipe or long press, which removes it locally at once and asks the
 * server only after the undo window. DepositModel's singleton carries the current deposit and
 * account between steps, so each test first opens a deposit for its own member, and every wait
 * pumps the main looper through Await.
 */
package com.alvetec.rdcframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alvetec.rdcframework.activities.DepositFragment;
import com.alvetec.rdcframework.activities.DepositHistoryActivity;
import com.alvetec.rdcframework.model.Deposit;
import com.alvetec.rdcframework.model.DepositModel;
import com.alvetec.rdcframework.network.CertificatePinner;
import com.alvetec.rdcframework.network.DepositDeleteOperation;
import com.alvetec.rdcframework.views.BadgeDrawable;
import com.banking.bankinglibrary.activities.DepositActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import bankserver.Await;
import submission.DepositAccount;

/** Jobs 8, 9 and 10: the deposit history from the stand-in server, a deposit's PDF, and deleting with undo. */
@RunWith(RobolectricTestRunner.class)
public class DepositHistoryTest {

    /** Sends a one-check deposit of the amount, as the submit screen does. */
    private static void send(double amount) throws InterruptedException {
        // createDeposit starts a new deposit in the shared model, so each call sends exactly one
        // check.
        DepositModel model = DepositModel.getInstance();
        model.createDeposit();
        // The front image, the back image and the amount complete item 0 before it is submitted.
        model.setItemImages(0, true, new byte[]{1}, new byte[]{1}, List.of());
        model.setItemImages(0, false, new byte[]{1}, new byte[]{1}, List.of());
        model.setItemAmount(0, amount);
        // A one-element array lets the anonymous callback set a flag that the lambda below can
        // read; onError leaves it false, so a failed submit ends in Await's timeout.
        boolean[] done = {false};
        CertificatePinner.getInstance().submit(model.getDeposit().getValue(), new CertificatePinner.OperationCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(Exception e) {
            }
        });
        Await.until(() -> done[0]);
    }

    /** The history of a member who sent an accepted deposit and then one held for review, and then any more. */
    private static DepositHistoryActivity history(String member, double... more) throws InterruptedException {
        // Each test passes its own member; sending 60 and then 2500 gives one accepted deposit and
        // one held for review, as the checked titles show.
        RdcTestSupport.openDeposit(true, true, member);
        send(60);
        send(2500);
        for (double amount : more) {
            send(amount);
        }
        DepositHistoryActivity activity = Robolectric.buildActivity(DepositHistoryActivity.class).setup().get();
        // The empty label shows the loading text only until the reply arrives, so this check must
        // run before any waiting.
        assertEquals(activity.getString(R.string.rdc_loading), ((TextView) activity.findViewById(R.id.labelEmpty)).getText().toString());
        // The adapter holds one more item than the number of deposits sent, for example 3 after
        // the two sends here.
        Await.until(() -> rows(activity).getAdapter().getItemCount() == 3 + more.length);
        return activity;
    }

    private static RecyclerView rows(DepositHistoryActivity activity) {
        return activity.findViewById(R.id.listDeposits);
    }

    private static String title(DepositHistoryActivity activity, int row) {
        return ((TextView) rows(activity).getChildAt(row).findViewById(R.id.textLabel)).getText().toString();
    }

    @Test
    public void listsTheDepositsAndReloadsOnPull() throws Exception {
        DepositHistoryActivity activity = history("h1");
        // Row 0 is the latest send and is held; its $2,500.00 value and the held count of 1
        // confirm this.
        assertTrue(title(activity, 0).startsWith("Held for Review #"));
        assertTrue(title(activity, 1).startsWith("Accepted #"));
        assertEquals("$2,500.00", ((TextView) rows(activity).getChildAt(0).findViewById(R.id.valueLabel)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.labelEmpty).getVisibility());
        assertEquals(Integer.valueOf(1), DepositModel.getInstance().getHeldForReviewDepositCount().getValue());

        // This deposit is sent after the list has loaded, so only a refresh can show it.
        send(70);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeContainer);
        long now = SystemClock.uptimeMillis();
        // A down at y 10 followed by an up at y 900 is a long downward drag, which starts the
        // refresh.
        swipe.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        swipe.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 900, 0));
        assertTrue(swipe.isRefreshing());
        // The refresh is complete once four items show and the spinner has stopped; the 70 deposit
        // is then row 0, titled Accepted.
        Await.until(() -> rows(activity).getAdapter().getItemCount() == 4 && !swipe.isRefreshing());
        assertTrue(title(activity, 0).startsWith("Accepted #"));
    }

    @Test
    public void depositReviewItemShowsTheHeldCountAndOpensTheHistoryThatUpCloses() throws Exception {
        DepositActivity deposit = RdcTestSupport.openDeposit(true, true, "h5").get();
        send(2500);
        // Idling lets the held count reach the toolbar badge.
        shadowOf(Looper.getMainLooper()).idle();
        // The history menu item's action view is an ImageView whose BadgeDrawable shows the held
        // count, 1 after the single 2500 send.
        android.view.MenuItem review = deposit.toolbar.getMenu().findItem(DepositFragment.MENU_HISTORY);
        assertEquals("Deposit Review", review.getTitle().toString());
        ImageView badge = (ImageView) review.getActionView();
        assertEquals(1, ((BadgeDrawable) badge.getDrawable()).getCount());
        badge.performClick();
        // Clicking the badge starts the history screen, which is then built from that intent.
        Intent open = shadowOf(deposit).getNextStartedActivity();
        DepositHistoryActivity history = Robolectric.buildActivity(DepositHistoryActivity.class, open).setup().get();
        android.widget.Toolbar bar = history.findViewById(R.id.toolbar);
        // The up button is found as an ImageButton child of the toolbar, so each such child is
        // clicked; a finishing activity shows that up closed the screen.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertTrue(history.isFinishing());
    }

    @Test
    public void tappingADepositOpensItsPdfInAViewer() throws Exception {
        DepositHistoryActivity activity = history("h2");
        // Row 1 is the accepted deposit; tapping it fetches the PDF, so the viewer intent appears
        // only after a wait.
        rows(activity).getChildAt(1).performClick();
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("com.banking.RDCFileProvider", view.getData().getAuthority());
        // The content URI's path is the file path behind a /root prefix, which is stripped so the
        // file can be read directly.
        File pdf = new File(view.getData().getPath().substring("/root".length()));
        // The PDF format's header is %PDF.
        assertTrue(new String(Files.readAllBytes(pdf.toPath())).startsWith("%PDF"));
    }

    @Test
    public void pdfErrorShowsTheAlertAndNoViewerTheToast() throws Exception {
        DepositHistoryActivity activity = history("h6");
        // checkActivities(true) makes starting an activity with no handler fail, so the viewer
        // launch fails and the no-viewer toast appears.
        shadowOf(RdcTestSupport.app()).checkActivities(true);
        rows(activity).getChildAt(1).performClick();
        Await.until(() -> activity.getString(R.string.rdc_no_pdf_viewer).equals(ShadowToast.getTextOfLatestToast()));
        // Switching the account to another member makes the PDF fetch fail, and the failure
        // appears as an alert whose message starts with No deposit.
        DepositModel.getInstance().setAccount(new DepositAccount("app", "token-h6", "1", "other", "Checking", "1", null, List.of()));
        rows(activity).getChildAt(1).performClick();
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("No deposit"));
    }

    /** Deletes the held deposit (row 0) by a swipe or from its long-press menu; the server is asked after the undo time. */
    private static long deleteHeld(DepositHistoryActivity activity, boolean swipe) {
        // The title is read first because row 0 changes once the deposit leaves the list; the
        // digits after # are the id, so Held for Review #42 gives 42.
        String title = title(activity, 0);
        View row = rows(activity).getChildAt(0);
        if (swipe) {
            // The swipe is a down near the right edge, then a move and an up at x 5, all at the
            // row's vertical middle and with one timestamp.
            float y = row.getTop() + row.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, row.getWidth() - 5}, {MotionEvent.ACTION_MOVE, 5}, {MotionEvent.ACTION_UP, 5}}) {
                rows(activity).dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], step[1], y, 0));
            }
        } else {
            // A long press opens a popup whose first item is the delete action.
            row.performLongClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        }
        // The held count drops to 0 at once, before the server is asked.
        assertEquals(Integer.valueOf(0), countAfterIdle());
        return Long.parseLong(title.substring(title.indexOf('#') + 1));
    }

    private static Integer countAfterIdle() {
        shadowOf(Looper.getMainLooper()).idle();
        return DepositModel.getInstance().getHeldForReviewDepositCount().getValue();
    }

    private static String serverHistory() throws InterruptedException {
        // Holds either the reply JSON or the error's text; either ends the wait, so a failure
        // comes back as text that lacks the id.
        String[] json = {null};
        CertificatePinner.getInstance().requestHistory(new CertificatePinner.JsonCallback() {
            @Override
            public void onFailure(Exception error) {
                json[0] = error.toString();
            }

            @Override
            public void onSuccess(JSONObject reply) {
                json[0] = reply.toString();
            }
        });
        Await.until(() -> json[0] != null);
        return json[0];
    }

    @Test
    public void deletedHeldDepositLeavesTheServerUnlessUndone() throws Exception {
        DepositHistoryActivity activity = history("h3");
        long id = deleteHeld(activity, false);
        // The list shrinks from 3 items to 2 at once.
        assertEquals(2, rows(activity).getAdapter().getItemCount());
        // 4300 ms passes the undo time, after which the delete goes to the server; the wait
        // repeats the history request until the id is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4300));
        Await.until(() -> {
            try {
                return !serverHistory().contains(String.valueOf(id));
            } catch (InterruptedException e) {
                return false;
            }
        });
    }

    @Test
    public void longPressDeletesTheRowThatMovedUpAndARefusedDeleteIsAnError() throws Exception {
        // The extra 3000 deposit puts two held deposits on top; deleting row 0 twice removes each
        // in turn as the next moves up, leaving an accepted row first.
        DepositHistoryActivity activity = history("h7", 3000);
        for (int i = 0; i < 2; i++) {
            rows(activity).getChildAt(0).performLongClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        }
        assertTrue(title(activity, 0).startsWith("Accepted #"));
        // The server refuses a delete without a member.
        DepositModel.getInstance().setAccount(new DepositAccount("app", "token-h7", "1", "", "Checking", "1", null, List.of()));
        String[] outcome = {null};
        // Calling run() directly performs the delete without the undo delay, and the outcome is
        // read as soon as it returns.
        new DepositDeleteOperation(Deposit.withId("", 1), new CertificatePinner.OperationCallback() {
            @Override
            public void onSuccess() {
                outcome[0] = "deleted";
            }

            @Override
            public void onError(Exception e) {
                outcome[0] = e.getMessage();
            }
        }).run();
        // The server's refusal reaches onError as an exception whose message is Invalid state.
        assertEquals("Invalid state", outcome[0]);
    }

    @Test
    public void undoWithinFourSecondsOfASwipePutsTheDepositBackAndKeepsItOnTheServer() throws Exception {
        DepositHistoryActivity activity = history("h4");
        // The swipe time is taken before deleting, so the idle below stops 3900 ms after the
        // swipe, just inside the undo window.
        long swiped = SystemClock.uptimeMillis();
        long id = deleteHeld(activity, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(swiped + 3900 - SystemClock.uptimeMillis()));
        // The undo action is found by its text anywhere in the window's views.
        View bar = activity.getWindow().getDecorView();
        TextView undo = findText(bar, activity.getString(R.string.rdc_undo));
        undo.performClick();
        // Undo brings the held count back to 1 and the list back to three items.
        assertEquals(Integer.valueOf(1), countAfterIdle());
        assertEquals(3, rows(activity).getAdapter().getItemCount());
        // After waiting past the undo window, the server must still list the id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4300));
        assertTrue(serverHistory().contains(String.valueOf(id)));
        assertFalse(title(activity, 0).isEmpty());
    }

    /**
     * Depth-first search that returns the first view whose text matches, or null; contentEquals
     * accepts any CharSequence, including spanned text.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
