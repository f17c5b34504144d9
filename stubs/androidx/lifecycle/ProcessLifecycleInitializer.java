// Stand-in for AndroidX's start-up provider of ProcessLifecycleOwner (served only as an AAR): attaches it to the
// application when the process starts, as the manifest declares.
package androidx.lifecycle;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public final class ProcessLifecycleInitializer extends ContentProvider {
    @Override
    public boolean onCreate() {
        ProcessLifecycleOwner.init(getContext());
        return true;
    }

    @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
