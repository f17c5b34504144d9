// Stand-in for AndroidX's FragmentActivity (fragment is served only as an AAR): owns a FragmentManager and moves its
// fragments through the activity's lifecycle, saves and restores them, pops their back stack on Back, routes a
// fragment's activity results to it, and places the fragments that a layout names with <fragment>.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelStore;

import java.util.Map;

public class FragmentActivity extends ComponentActivity {
    private static final String FRAGMENTS_TAG = "android:support:fragments";
    final FragmentManager fragments = new FragmentManager(this, null);
    final OnBackPressedCallback backCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            fragments.popBackStackImmediate();
        }
    };

    public FragmentActivity() {
        getOnBackPressedDispatcher().addCallback(backCallback);
    }

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object retained = getLastCustomNonConfigurationInstance();
        if (retained instanceof Map) {
            fragments.stores = (Map<String, ViewModelStore>) retained;
        }
        if (savedInstanceState != null) {
            fragments.restoreAllState(savedInstanceState.getBundle(FRAGMENTS_TAG));
        }
        fragments.dispatchState(Fragment.CREATED);
    }

    /**
     * AndroidX's FragmentActivity leaves this hook to subclasses and keeps fragment view models in
     * its ViewModelStore; this stub returns the fragments' stores here for onCreate to take back,
     * so a subclass that overrides it without calling super loses them.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return fragments.stores;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (!"fragment".equals(name)) {
            return super.onCreateView(parent, name, context, attrs);
        }
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.name, android.R.attr.id, android.R.attr.tag});
        String className = attrs.getAttributeValue(null, "class");
        if (className == null) {
            className = a.getString(0);
        }
        int id = a.getResourceId(1, View.NO_ID);
        String tag = a.getString(2);
        a.recycle();
        int containerId = parent != null ? parent.getId() : 0;
        // When a fragment tag has no android:id, no android:tag and a parent whose id is
        // View.NO_ID, AndroidX throws; this stub goes on and looks the fragment up by a null tag.
        Fragment f = id != View.NO_ID ? fragments.findFragmentById(id) : fragments.findFragmentByTag(tag);
        if (f == null) {
            f = Fragment.instantiate(this, className, null);
            f.fromLayout = true;
            f.fragmentId = id != View.NO_ID ? id : containerId;
            f.containerId = containerId;
            f.tag = tag;
        }
        fragments.addFromLayout(f, (ViewGroup) parent);
        if (f.view == null) {
            throw new IllegalStateException("Fragment " + className + " did not create a view.");
        }
        if (id != View.NO_ID) {
            f.view.setId(id);
        }
        return f.view;
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragments.dispatchState(Fragment.VIEW_CREATED);
        fragments.executePendingTransactions();
        fragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragments.executePendingTransactions();
        fragments.dispatchState(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        fragments.dispatchState(Fragment.VIEW_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments.dispatchState(Fragment.INITIALIZING);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(FRAGMENTS_TAG, fragments.saveAllState());
    }

    /** Starts the intent for the fragment; its result goes to the fragment's onActivityResult. */
    @SuppressWarnings("deprecation")
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivity(intent);
            return;
        }
        FragmentManager fm = fragment.getParentFragmentManager();
        String who = fragment.who;
        startForResult(intent, (resultCode, data) -> {
            Fragment target = fm.active.get(who);
            if (target != null) {
                target.onActivityResult(requestCode, resultCode, data);
            }
        });
    }
}
