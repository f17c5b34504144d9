/*
 * Launches the app's own LAUNCHER activity from the merged manifest, rather than naming an
 * activity class, and checks the sign-in screen and what follows it. visibleText gathers the text,
 * or the hint when the text is empty, of every visible view down the tree; writePng draws the
 * window into a PNG file under target. The first test prints and saves the start screen. The
 * second checks the sign-in messages, and the third signs in, opens the accounts screen and waits
 * for the bank's accounts to appear.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.Shell;
import com.banking.bankinglibrary.activities.AccountDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * The start: builds the application from the manifest, launches its LAUNCHER activity, prints the screen's visible
 * text and writes a PNG of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    static Activity launch() throws ClassNotFoundException {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Restricting the query to this package means only the app's own launcher entries match.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // Resolved against the manifest; get(0) throws IndexOutOfBoundsException if there is no
        // launcher activity.
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type =
                Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        // setClass makes the intent explicit while keeping the MAIN action and LAUNCHER category,
        // the same intent the launcher would send.
        return Robolectric.buildActivity(type, main.setClass(context, type)).setup().get();
    }

    public static String visibleText(View view) {
        StringBuilder text = new StringBuilder();
        // Only this view's own visibility is checked, but since children are never reached once a
        // parent returns here, a GONE or INVISIBLE parent hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty field falls back to its hint, which is how empty sign-in fields still add
            // their labels.
            CharSequence shown = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            // getHint() may be null, so nothing is added for a view with neither text nor hint.
            if (shown != null && shown.length() > 0) {
                text.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(visibleText(group.getChildAt(i)));
            }
        }
        return text.toString();
    }

    public static void writePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException for a zero width or height, which a view
        // that was never laid out has, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        // draw renders the view tree onto the bitmap; with NATIVE graphics mode this yields real
        // pixels.
        root.draw(new Canvas(bitmap));
        // Creates the target directory if it is absent; the result is not checked.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void startShowsTheSignInScreen() throws Exception {
        Activity activity = launch();
        String text = activity.getTitle() + "\n" + visibleText(activity.getWindow().getDecorView());
        System.out.println("=== Screen: " + activity.getClass().getName() + " ===\n" + text);
        writePng(activity, new File("target/start-screen.png"));

        // These can come from hints, since the fields start empty.
        assertTrue(text.contains("User ID"));
        assertTrue(text.contains("Password"));
        assertTrue(new File("target/start-screen.png").length() > 0);
    }

    @Test
    public void signInRefusesAnEmptyPasswordAndAcceptsAFilledOne() throws Exception {
        Activity activity = launch();
        EditText user = activity.findViewById(R.id.login_user_id);
        EditText password = activity.findViewById(R.id.login_password);
        TextView message = activity.findViewById(R.id.login_message);

        user.setText("jdoe");
        activity.findViewById(R.id.login_sign_in).performClick();
        // With a user ID but no password, the message asks for the password.
        assertEquals("Enter your password.", message.getText().toString());

        password.setText("secret");
        activity.findViewById(R.id.login_sign_in).performClick();
        assertEquals("Signed in as jdoe.", message.getText().toString());
    }

    @Test
    public void afterSignInTheAccountsScreenShowsTheAccountsFromTheBank() throws Exception {
        Activity login = launch();
        ((EditText) login.findViewById(R.id.login_user_id)).setText("jdoe");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret");
        login.findViewById(R.id.login_sign_in).performClick();
        // Waits for the sign-in screen to finish, then opens the accounts screen itself, because
        // Robolectric does not run started activities.
        Shell.until(login::isFinishing);
        Activity accounts = Shell.open(AccountDetailActivity.class).get();
        // Polls until the accounts from the bank have been drawn, since they arrive after setup.
        Shell.until(() -> visibleText(accounts.getWindow().getDecorView()).contains("Everyday Checking"));
        String text = accounts.getTitle() + "\n" + visibleText(accounts.getWindow().getDecorView());
        System.out.println("=== Screen: " + accounts.getClass().getName() + " ===\n" + text);
        writePng(accounts, new File("target/accounts-screen.png"));
        // The savings row shows a masked account number followed by the balance with two decimals.
        assertTrue(text.contains("Savings ****9034  10500.00"));
    }
}
