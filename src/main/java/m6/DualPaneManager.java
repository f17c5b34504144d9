package m6;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * Places a screen's fragments in its one or two panes: the callback names each fragment's tag and container.
 * Every change takes effect at once, so a lookup right after it sees the result. The fragments after the first go on
 * the back stack, so Back takes them off again. After recreation the restored fragments are moved into the
 * containers of the layout now shown (a dual-pane second frame may be gone in single pane).
 */
public class DualPaneManager {

    public interface Callback {
        String getFragmentTag(Fragment fragment);

        int getContainerId(Fragment fragment, String tag);
    }

    private final Callback callback;
    private final FragmentManager fragmentManager;
    private Bundle restoredState;

    public DualPaneManager(Callback callback, FragmentManager fragmentManager) {
        this.callback = callback;
        this.fragmentManager = fragmentManager;
    }

    public void restoreInstanceState(Bundle state) {
        restoredState = state;
    }

    public Bundle saveInstanceState() {
        ArrayList<String> tags = new ArrayList<>();
        for (Fragment fragment : fragmentManager.getFragments()) {
            tags.add(fragment.getTag());
        }
        Bundle state = new Bundle();
        state.putStringArrayList("tags", tags);
        return state;
    }

    public boolean hasRestoredState() {
        return restoredState != null && restoredState.getStringArrayList("tags") != null
                && !restoredState.getStringArrayList("tags").isEmpty();
    }

    public void restoreFragments() {
        for (String tag : restoredState.getStringArrayList("tags")) {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            // Only the fragments placed here are moved; others, such as a dialog, stay as restored.
            if (fragment != null && callback.getFragmentTag(fragment).equals(tag)
                    && fragment.getId() != callback.getContainerId(fragment, tag)) {
                removeFragment(fragment);
                addFragment(fragment);
            }
        }
    }

    public void addFragment(Fragment fragment) {
        String tag = callback.getFragmentTag(fragment);
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction()
                .add(callback.getContainerId(fragment, tag), fragment, tag);
        if (!fragmentManager.getFragments().isEmpty()) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
        fragmentManager.executePendingTransactions();
    }

    public void removeFragment(Fragment fragment) {
        // A fragment that addFragment put on the back stack leaves with its entry, so no Back press is left on it.
        if (!fragmentManager.popBackStackImmediate(fragment.getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
            fragmentManager.beginTransaction().remove(fragment).commit();
        }
        fragmentManager.executePendingTransactions();
    }

    public Fragment findFragmentByTag(String tag) {
        return fragmentManager.findFragmentByTag(tag);
    }
}
