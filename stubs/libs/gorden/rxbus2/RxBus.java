// Stand-in for RxBus2 (gorden.rxbus2) RxBus: an RxJava event bus. register() subscribes the object's
// @Subscribe methods; an event reaches the methods whose code matches and whose parameter takes the
// event's object (or that have no parameter when the event has none).
package gorden.rxbus2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {

    private static final int NO_CODE = -1;
    private static final RxBus INSTANCE = new RxBus();

    private final Subject<Event> bus = PublishSubject.<Event>create().toSerialized();
    private final Map<Object, CompositeDisposable> subscribers = new HashMap<>();

    public static RxBus get() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        if (subscribers.containsKey(subscriber)) return;
        CompositeDisposable disposables = new CompositeDisposable();
        for (Method method : methodsOf(subscriber.getClass())) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe == null || method.getParameterTypes().length > 1) continue;
            method.setAccessible(true);
            Observable<Event> events = bus.filter(e -> e.code == subscribe.code() && accepts(method, e));
            if (subscribe.threadMode() == ThreadMode.MAIN) {
                events = events.observeOn(AndroidSchedulers.mainThread());
            }
            disposables.add(events.subscribe(e -> invoke(subscriber, method, e)));
        }
        subscribers.put(subscriber, disposables);
    }

    public synchronized void unRegister(Object subscriber) {
        CompositeDisposable disposables = subscribers.remove(subscriber);
        if (disposables != null) disposables.dispose();
    }

    public void send(int code) {
        bus.onNext(new Event(code, null, false));
    }

    public void send(int code, Object event) {
        bus.onNext(new Event(code, event, true));
    }

    public void send(Object event) {
        bus.onNext(new Event(NO_CODE, event, true));
    }

    private static List<Method> methodsOf(Class<?> type) {
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) methods.add(m);
            }
        }
        return methods;
    }

    private static boolean accepts(Method method, Event event) {
        Class<?>[] params = method.getParameterTypes();
        if (!event.hasObject) return params.length == 0;
        if (params.length == 0) return false;
        if (event.object == null) return !params[0].isPrimitive();
        return box(params[0]).isInstance(event.object);
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }

    private static void invoke(Object subscriber, Method method, Event event)
            throws IllegalAccessException, InvocationTargetException {
        if (method.getParameterTypes().length == 0) {
            method.invoke(subscriber);
        } else {
            method.invoke(subscriber, event.object);
        }
    }

    private static final class Event {
        final int code;
        final Object object;
        final boolean hasObject;

        Event(int code, Object object, boolean hasObject) {
            this.code = code;
            this.object = object;
            this.hasObject = hasObject;
        }
    }
}
