package l9;

import android.app.Application;

import java.io.File;

import session.UserSession;

/**
 * Clears what a session leaves behind: the data the session loaded, and the files the app cached for it.
 */
public class SessionCleaner {

    private Application application;

    public void register(Application application) {
        this.application = application;
    }

    public void clear() {
        UserSession.getInstance().clearData();
        if (application != null) {
            deleteContents(application.getCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteContents(file);
                file.delete();
            }
        }
    }
}
