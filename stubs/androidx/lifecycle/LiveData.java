// Stand-in for AndroidX's LiveData (lifecycle-livedata-core is served only as an AAR): holds a value and hands each
// new one to its observers on the main thread while their owner is at least STARTED; drops them when it is destroyed.
// A value set while it hands one out goes out after the current observer returns, the latest value last.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class LiveData<T> {
    private static final Object NOT_SET = new Object();
    private final Map<Observer<? super T>, ObserverWrapper> observers = new LinkedHashMap<>();
    private final Object lock = new Object();
    private Object data = NOT_SET;
    private Object pending = NOT_SET;
    private int version = -1;
    private int activeCount;
    private boolean dispatching;
    private boolean invalidated;

    public LiveData(T value) {
        data = value;
        version = 0;
    }

    public LiveData() {
    }

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        assertMainThread("observe");
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        ObserverWrapper existing = observers.get(observer);
        if (existing != null) {
            if (existing.owner != owner) {
                throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
            }
            return;
        }
        ObserverWrapper wrapper = new ObserverWrapper(owner, observer);
        observers.put(observer, wrapper);
        owner.getLifecycle().addObserver(wrapper);
    }

    public void observeForever(Observer<? super T> observer) {
        assertMainThread("observeForever");
        // When the observer is already bound to a lifecycle, this returns quietly. AndroidX
        // instead throws IllegalArgumentException ("Cannot add the same observer with different
        // lifecycles").
        if (observers.containsKey(observer)) {
            return;
        }
        ObserverWrapper wrapper = new ObserverWrapper(null, observer);
        observers.put(observer, wrapper);
        wrapper.activeStateChanged(true);
    }

    public void removeObserver(Observer<? super T> observer) {
        assertMainThread("removeObserver");
        ObserverWrapper wrapper = observers.remove(observer);
        if (wrapper != null) {
            if (wrapper.owner != null) {
                wrapper.owner.getLifecycle().removeObserver(wrapper);
            }
            wrapper.activeStateChanged(false);
        }
    }

    protected void postValue(T value) {
        boolean post;
        synchronized (lock) {
            post = pending == NOT_SET;
            pending = value;
        }
        if (post) {
            new Handler(Looper.getMainLooper()).post(() -> {
                Object next;
                synchronized (lock) {
                    next = pending;
                    pending = NOT_SET;
                }
                @SuppressWarnings("unchecked") T v = (T) next;
                setValue(v);
            });
        }
    }

    protected void setValue(T value) {
        assertMainThread("setValue");
        version++;
        data = value;
        dispatch(null);
    }

    /** Hands the value to the one wrapper, or to all; a value set meanwhile starts the round again. */
    private void dispatch(ObserverWrapper initiator) {
        if (dispatching) {
            invalidated = true;
            return;
        }
        dispatching = true;
        do {
            invalidated = false;
            for (ObserverWrapper wrapper : initiator != null ? List.of(initiator) : new ArrayList<>(observers.values())) {
                considerNotify(wrapper);
                if (invalidated) {
                    break;
                }
            }
            initiator = null;
        } while (invalidated);
        dispatching = false;
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        return data == NOT_SET ? null : (T) data;
    }

    public boolean hasObservers() {
        return !observers.isEmpty();
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }

    @SuppressWarnings("unchecked")
    private void considerNotify(ObserverWrapper wrapper) {
        if (!wrapper.active) {
            return;
        }
        if (!wrapper.shouldBeActive()) {
            wrapper.activeStateChanged(false);
            return;
        }
        if (wrapper.lastVersion >= version) {
            return;
        }
        wrapper.lastVersion = version;
        wrapper.observer.onChanged((T) data);
    }

    private static void assertMainThread(String method) {
        if (!Looper.getMainLooper().isCurrentThread()) {
            throw new IllegalStateException("Cannot invoke " + method + " on a background thread");
        }
    }

    private final class ObserverWrapper implements LifecycleEventObserver {
        final LifecycleOwner owner;
        final Observer<? super T> observer;
        boolean active;
        int lastVersion = -1;

        ObserverWrapper(LifecycleOwner owner, Observer<? super T> observer) {
            this.owner = owner;
            this.observer = observer;
        }

        boolean shouldBeActive() {
            return owner == null || owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                removeObserver(observer);
                return;
            }
            activeStateChanged(shouldBeActive());
        }

        void activeStateChanged(boolean newActive) {
            if (newActive == active) {
                return;
            }
            active = newActive;
            activeCount += newActive ? 1 : -1;
            if (newActive && activeCount == 1) {
                onActive();
            } else if (!newActive && activeCount == 0) {
                onInactive();
            }
            if (newActive) {
                dispatch(this);
            }
        }
    }
}
