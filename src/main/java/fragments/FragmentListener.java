package fragments;

import androidx.fragment.app.Fragment;

/**
 * A screen that keeps track of the fragments it hosts while they live.
 */
public interface FragmentListener {

    void registerFragment(Fragment fragment);

    void unregisterFragment(Fragment fragment);
}
