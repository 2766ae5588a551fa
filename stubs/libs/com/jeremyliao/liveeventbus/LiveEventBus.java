// Stand-in for LiveEventBus 1.x (com.jeremyliao:live-event-bus): the in-app event bus keyed by name,
// built on androidx LiveData. Only the members the app calls.
package com.jeremyliao.liveeventbus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

public final class LiveEventBus {

    private static final LiveEventBus INSTANCE = new LiveEventBus();

    private final Map<String, BusEvent<Object>> bus = new HashMap<>();
    private final Config config = new Config();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean lifecycleObserverAlwaysActive = true;
    private boolean autoClear = false;
    private Context context;

    public static LiveEventBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> with(String key, Class<T> type) {
        BusEvent<Object> event = bus.get(key);
        if (event == null) {
            event = new BusEvent<>(key);
            bus.put(key, event);
        }
        return (Observable<T>) event;
    }

    public Observable<Object> with(String key) {
        return with(key, Object.class);
    }

    public Config config() {
        return config;
    }

    /** The channel of one key. */
    public interface Observable<T> {
        /** Delivers value to the active observers of this key (on the main thread). */
        void post(T value);

        /** Observes the values posted from now on while owner is alive. */
        void observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer);
    }

    public class Config {
        /** Keeps the application context for cross-process delivery. */
        public Config supportBroadcast(Context context) {
            LiveEventBus.this.context = context.getApplicationContext();
            return this;
        }

        /** true: observers receive events from onCreate to onDestroy, not only while started. */
        public Config lifecycleObserverAlwaysActive(boolean active) {
            lifecycleObserverAlwaysActive = active;
            return this;
        }

        /** true: a key's channel is dropped once its last observer is gone. */
        public Config autoClear(boolean clear) {
            autoClear = clear;
            return this;
        }
    }

    private class BusEvent<T> implements Observable<T> {
        private final String key;
        private final MutableLiveData<T> liveData = new MutableLiveData<>();
        // Counts the values set, so that an observer skips the value already held when it subscribed.
        private int version;

        BusEvent(String key) {
            this.key = key;
        }

        @Override
        public void post(final T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setValue(value);
            } else {
                mainHandler.post(() -> setValue(value));
            }
        }

        private void setValue(T value) {
            version++;
            liveData.setValue(value);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            final SkipStickyObserver wrapper = new SkipStickyObserver(observer, version);
            if (lifecycleObserverAlwaysActive) {
                liveData.observeForever(wrapper);
                owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        liveData.removeObserver(wrapper);
                        clearIfUnused();
                    }
                });
            } else {
                liveData.observe(owner, wrapper);
                owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        clearIfUnused();
                    }
                });
            }
        }

        private void clearIfUnused() {
            if (autoClear && !liveData.hasObservers()) {
                synchronized (LiveEventBus.this) {
                    bus.remove(key);
                }
            }
        }

        private class SkipStickyObserver implements Observer<T> {
            private final Observer<T> observer;
            private final int startVersion;

            SkipStickyObserver(Observer<T> observer, int startVersion) {
                this.observer = observer;
                this.startVersion = startVersion;
            }

            @Override
            public void onChanged(T t) {
                if (version > startVersion) {
                    observer.onChanged(t);
                }
            }
        }
    }
}
