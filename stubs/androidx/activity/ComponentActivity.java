// Stand-in for AndroidX's ComponentActivity (activity is served only as an AAR): a lifecycle that follows the
// activity's, a ViewModelStore kept across recreation, Back through an OnBackPressedDispatcher, activity results and
// permission results routed to registered callbacks, and menu providers.
package androidx.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentActivity extends Activity implements LifecycleOwner, ViewModelStoreOwner {
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private final OnBackPressedDispatcher backDispatcher =
            new OnBackPressedDispatcher(() -> ComponentActivity.super.onBackPressed());
    private final Map<Integer, ResultReceiver> receivers = new HashMap<>();
    private final List<MenuProvider> menuProviders = new ArrayList<>();
    private ViewModelStore viewModelStore;
    private int nextRequestCode = 0x7f00;

    /** Receives the result of a request that this activity started. */
    public interface ResultReceiver {
        void onResult(int resultCode, Intent data);
    }

    private static final class NonConfig {
        ViewModelStore store;
        Object custom;
    }

    public ComponentActivity() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityPostCreated(Activity a, Bundle b) { handle(Lifecycle.Event.ON_CREATE); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityPostStarted(Activity a) { handle(Lifecycle.Event.ON_START); }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPostResumed(Activity a) { handle(Lifecycle.Event.ON_RESUME); }
            @Override public void onActivityPrePaused(Activity a) { handle(Lifecycle.Event.ON_PAUSE); }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityPreStopped(Activity a) { handle(Lifecycle.Event.ON_STOP); }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityPreDestroyed(Activity a) { handle(Lifecycle.Event.ON_DESTROY); }
            @Override public void onActivityDestroyed(Activity a) { }
        });
    }

    private void handle(Lifecycle.Event event) {
        lifecycle.handleLifecycleEvent(event);
        if (event == Lifecycle.Event.ON_DESTROY && !isChangingConfigurations() && viewModelStore != null) {
            viewModelStore.clear();
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        // AndroidX throws IllegalStateException here if the activity is not yet attached to its
        // Application. This stub has no such check and creates or restores a store at any time.
        if (viewModelStore == null) {
            NonConfig nc = (NonConfig) getLastNonConfigurationInstance();
            viewModelStore = nc != null && nc.store != null ? nc.store : new ViewModelStore();
        }
        return viewModelStore;
    }

    @Override
    public final Object onRetainNonConfigurationInstance() {
        // AndroidX also carries over a store restored from the previous instance but never
        // requested, and returns null when there is neither a store nor custom data. This stub
        // keeps only a requested store and always returns a holder.
        NonConfig nc = new NonConfig();
        nc.store = viewModelStore;
        nc.custom = onRetainCustomNonConfigurationInstance();
        return nc;
    }

    public Object onRetainCustomNonConfigurationInstance() {
        return null;
    }

    public Object getLastCustomNonConfigurationInstance() {
        NonConfig nc = (NonConfig) getLastNonConfigurationInstance();
        return nc != null ? nc.custom : null;
    }

    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return backDispatcher;
    }

    @Override
    public void onBackPressed() {
        backDispatcher.onBackPressed();
    }

    /** Starts the intent (or asks for the permissions it names) and hands the outcome to the receiver. */
    public void startForResult(Intent intent, ResultReceiver receiver) {
        // AndroidX's ComponentActivity has no startForResult. Here every launcher goes through it,
        // and request codes count up per activity, whereas AndroidX draws them at random.
        int code = nextRequestCode++;
        receivers.put(code, receiver);
        if (RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            requestPermissions(intent.getStringArrayExtra(RequestMultiplePermissions.EXTRA_PERMISSIONS), code);
        } else {
            startActivityForResult(intent, code);
        }
    }

    /**
     * Unlike AndroidX, this stub allows registering at any lifecycle state and does not unregister
     * the launcher on destroy. It also hands results to the callback at once instead of holding
     * them until the activity is started.
     */
    public final <I, O> ActivityResultLauncher<I> registerForActivityResult(
            ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        return new ActivityResultLauncher<I>() {
            private boolean registered = true;

            @Override
            public void launch(I input) {
                if (!registered) {
                    throw new IllegalStateException("Launcher has been unregistered");
                }
                ActivityResultContract.SynchronousResult<O> now =
                        contract.getSynchronousResult(ComponentActivity.this, input);
                if (now != null) {
                    callback.onActivityResult(now.getValue());
                    return;
                }
                startForResult(contract.createIntent(ComponentActivity.this, input),
                        (resultCode, data) -> callback.onActivityResult(contract.parseResult(resultCode, data)));
            }

            @Override
            public void unregister() {
                registered = false;
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultReceiver receiver = receivers.remove(requestCode);
        if (receiver != null) {
            receiver.onResult(resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ResultReceiver receiver = receivers.remove(requestCode);
        if (receiver != null) {
            receiver.onResult(RESULT_OK, new Intent()
                    .putExtra(RequestMultiplePermissions.EXTRA_PERMISSIONS, permissions)
                    .putExtra(RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS, grantResults));
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void addMenuProvider(MenuProvider provider) {
        menuProviders.add(provider);
        invalidateOptionsMenu();
    }

    public void addMenuProvider(MenuProvider provider, LifecycleOwner owner) {
        addMenuProvider(provider, owner, Lifecycle.State.CREATED);
    }

    /** The provider's items show while the owner is at least in the given state. */
    public void addMenuProvider(MenuProvider provider, LifecycleOwner owner, Lifecycle.State state) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            boolean show = source.getLifecycle().getCurrentState().isAtLeast(state);
            if (event == Lifecycle.Event.ON_DESTROY || !show) {
                if (menuProviders.remove(provider)) {
                    invalidateOptionsMenu();
                }
            } else if (!menuProviders.contains(provider)) {
                addMenuProvider(provider);
            }
        });
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            super.onCreatePanelMenu(featureId, menu);
            for (MenuProvider provider : new ArrayList<>(menuProviders)) {
                provider.onCreateMenu(menu, getMenuInflater());
            }
            return true;
        }
        return super.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (super.onMenuItemSelected(featureId, item)) {
            return true;
        }
        if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            for (MenuProvider provider : new ArrayList<>(menuProviders)) {
                if (provider.onMenuItemSelected(item)) {
                    return true;
                }
            }
        }
        return false;
    }
}
