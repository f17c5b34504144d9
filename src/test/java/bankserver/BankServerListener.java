package bankserver;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the stand-in bank server with the test run, so that the app under test reaches it through bank.server.url.
 */
public class BankServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        BankServer.start();
    }
}
