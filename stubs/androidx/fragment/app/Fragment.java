// Stand-in for AndroidX's Fragment (fragment is served only as an AAR): a piece of a FragmentActivity whose view is
// made by onCreateView and put in its container, and whose lifecycle follows its FragmentManager's host.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import java.util.UUID;

/**
 * Members such as requireView, requireArguments, getParentFragment, setHasOptionsMenu and isHidden
 * are absent from this class.
 */
public class Fragment implements LifecycleOwner, ViewModelStoreOwner {
    static final int INITIALIZING = 0;
    static final int ATTACHED = 1;
    static final int CREATED = 2;
    static final int VIEW_CREATED = 3;
    static final int STARTED = 4;
    static final int RESUMED = 5;

    int state = INITIALIZING;
    String who = UUID.randomUUID().toString();
    int fragmentId;
    int containerId;
    String tag;
    boolean fromLayout;
    boolean added;
    Bundle savedState;
    FragmentManager fragmentManager;
    FragmentManager childFragmentManager;
    FragmentActivity host;
    ViewGroup container;
    View view;
    private final int contentLayoutId;
    private Bundle arguments;
    private LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private ViewOwner viewLifecycleOwner;

    public static class InstantiationException extends RuntimeException {
        public InstantiationException(String message, Exception cause) {
            super(message, cause);
        }
    }

    private static final class ViewOwner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    public Fragment() {
        this(0);
    }

    public Fragment(int contentLayoutId) {
        this.contentLayoutId = contentLayoutId;
    }

    public static Fragment instantiate(Context context, String fname, Bundle args) {
        try {
            Fragment f = (Fragment) context.getClassLoader().loadClass(fname).getDeclaredConstructor().newInstance();
            if (args != null) {
                args.setClassLoader(f.getClass().getClassLoader());
                f.setArguments(args);
            }
            return f;
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new InstantiationException("Unable to instantiate fragment " + fname, e);
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public LifecycleOwner getViewLifecycleOwner() {
        if (viewLifecycleOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null");
        }
        return viewLifecycleOwner;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        if (fragmentManager == null) {
            throw new IllegalStateException("Can't access ViewModels from detached fragment");
        }
        return fragmentManager.storeFor(who);
    }

    public void setArguments(Bundle args) {
        this.arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public final FragmentActivity getActivity() {
        return host;
    }

    public final FragmentActivity requireActivity() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return host;
    }

    public Context getContext() {
        return host;
    }

    public final Context requireContext() {
        return requireActivity();
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public final LayoutInflater getLayoutInflater() {
        // The activity's own inflater comes back, not tied to this fragment's child manager,
        // unlike AndroidX, whose inflater hands nested fragments to getChildFragmentManager.
        return requireActivity().getLayoutInflater();
    }

    public final FragmentManager getParentFragmentManager() {
        if (fragmentManager == null) {
            throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        }
        return fragmentManager;
    }

    @Deprecated
    public final FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public final FragmentManager getChildFragmentManager() {
        if (childFragmentManager == null) {
            throw new IllegalStateException("Fragment " + this + " has not been attached yet.");
        }
        return childFragmentManager;
    }

    public View getView() {
        return view;
    }

    public final int getId() {
        return fragmentId;
    }

    public final String getTag() {
        return tag;
    }

    public final boolean isAdded() {
        return host != null && added;
    }

    public final boolean isResumed() {
        return state >= RESUMED;
    }

    public final boolean isVisible() {
        // No hidden flag is checked here, which AndroidX's isVisible also requires to be false.
        return isAdded() && view != null && view.getWindowToken() != null && view.getVisibility() == View.VISIBLE;
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    @Deprecated
    public void startActivityForResult(Intent intent, int requestCode) {
        requireActivity().startActivityFromFragment(this, intent, requestCode);
    }

    @Deprecated
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The launcher hands the input to the host activity when launched, and the outcome to the callback. */
    public final <I, O> ActivityResultLauncher<I> registerForActivityResult(
            ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        // Registration with the activity waits for the first launch and nothing stops calling this
        // after the fragment is created, which AndroidX's Fragment rejects with
        // IllegalStateException.
        return new ActivityResultLauncher<I>() {
            private ActivityResultLauncher<I> delegate;

            @Override
            public void launch(I input) {
                if (delegate == null) {
                    delegate = requireActivity().registerForActivityResult(contract, callback);
                }
                delegate.launch(input);
            }

            @Override
            public void unregister() {
                if (delegate != null) {
                    delegate.unregister();
                }
            }
        };
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentLayoutId != 0 ? inflater.inflate(contentLayoutId, container, false) : null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Deprecated
    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onViewStateRestored(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    // ---- driven by FragmentManager ----

    void performAttach(FragmentManager fm) {
        fragmentManager = fm;
        host = fm.activity;
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            lifecycle = new LifecycleRegistry(this);
        }
        childFragmentManager = new FragmentManager(fm.activity, this);
        state = ATTACHED;
        onAttach(host);
        fm.dispatchOnAttach(this);
    }

    void performCreate() {
        state = CREATED;
        onCreate(savedState);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        // Children's saved state is restored only after onCreate; in AndroidX, Fragment.onCreate
        // restores it, so children exist inside an override after its super call.
        if (savedState != null && savedState.getBundle("android:child") != null) {
            childFragmentManager.restoreAllState(savedState.getBundle("android:child"));
        }
        childFragmentManager.dispatchState(CREATED);
    }

    /** Makes the view; one in a layout stays where the layout put it, any other goes into its container. */
    void performCreateView(ViewGroup parentView) {
        container = parentView;
        viewLifecycleOwner = new ViewOwner();
        view = onCreateView(getLayoutInflater(), parentView, savedState);
        if (view == null) {
            viewLifecycleOwner = null;
            return;
        }
        if (parentView != null && !fromLayout) {
            parentView.addView(view);
        }
        onViewCreated(view, savedState);
        SparseArray<Parcelable> viewState = savedState != null ? savedState.getSparseParcelableArray("android:view") : null;
        if (viewState != null) {
            view.restoreHierarchyState(viewState);
        }
        viewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    void performActivityCreated() {
        state = VIEW_CREATED;
        onActivityCreated(savedState);
        onViewStateRestored(savedState);
        savedState = null;
        childFragmentManager.dispatchState(VIEW_CREATED);
    }

    void performStart() {
        state = STARTED;
        onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        if (viewLifecycleOwner != null) {
            viewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }
        childFragmentManager.dispatchState(STARTED);
    }

    void performResume() {
        state = RESUMED;
        onResume();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        if (viewLifecycleOwner != null) {
            viewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }
        childFragmentManager.dispatchState(RESUMED);
    }

    void performPause() {
        childFragmentManager.dispatchState(STARTED);
        if (viewLifecycleOwner != null) {
            viewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        state = STARTED;
        onPause();
    }

    void performStop() {
        childFragmentManager.dispatchState(VIEW_CREATED);
        if (viewLifecycleOwner != null) {
            viewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        state = VIEW_CREATED;
        onStop();
    }

    void performDestroyView() {
        childFragmentManager.dispatchState(CREATED);
        if (viewLifecycleOwner != null) {
            viewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        }
        state = CREATED;
        onDestroyView();
        if (view != null && container != null && !fromLayout) {
            container.removeView(view);
        }
        view = null;
        container = null;
        viewLifecycleOwner = null;
    }

    void performDestroy(boolean keepViewModels) {
        childFragmentManager.dispatchState(INITIALIZING);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        state = ATTACHED;
        onDestroy();
        if (!keepViewModels) {
            fragmentManager.clearStore(who);
        }
    }

    void performDetach() {
        state = INITIALIZING;
        onDetach();
        host = null;
        // fragmentManager stays set after detach, so getParentFragmentManager still answers,
        // whereas AndroidX clears it when the fragment detaches.
        childFragmentManager = null;
    }

    Bundle performSaveState() {
        Bundle out = new Bundle();
        onSaveInstanceState(out);
        if (view != null) {
            SparseArray<Parcelable> viewState = new SparseArray<>();
            view.saveHierarchyState(viewState);
            out.putSparseParcelableArray("android:view", viewState);
        }
        if (childFragmentManager != null) {
            out.putBundle("android:child", childFragmentManager.saveAllState());
        }
        return out;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + who + (tag != null ? " tag=" + tag : "") + "}";
    }
}
