package eventbus;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each posted event, on the posting thread, to the subscribing methods of the registered objects whose
 * parameter is the event's class or one of its supertypes. A method subscribes when it is marked Subscribe, this
 * package's or another (vn.Subscribe). On register, the value of each {@link Produce} method goes to the subscribers
 * of exactly its type, those of the new object and those already registered; a null value goes to none.
 */
public class EventBus {

    private final List<Object> registered = new CopyOnWriteArrayList<>();

    public void register(Object object) {
        if (registered.contains(object)) {
            return;
        }
        registered.add(object);
        for (Object producer : registered) {
            for (Method produce : producers(producer)) {
                for (Object subscriber : registered) {
                    if (producer != object && subscriber != object) {
                        continue;
                    }
                    for (Method subscribe : subscribers(subscriber)) {
                        if (subscribe.getParameterTypes()[0] == produce.getReturnType()) {
                            Object event = invoke(produce, producer);
                            if (event != null) {
                                invoke(subscribe, subscriber, event);
                            }
                        }
                    }
                }
            }
        }
    }

    public void unregister(Object object) {
        registered.remove(object);
    }

    public void post(Object event) {
        for (Object subscriber : registered) {
            for (Method subscribe : subscribers(subscriber)) {
                if (subscribe.getParameterTypes()[0].isInstance(event) && registered.contains(subscriber)) {
                    invoke(subscribe, subscriber, event);
                }
            }
        }
    }

    private static List<Method> subscribers(Object object) {
        List<Method> methods = new ArrayList<>();
        for (Method method : object.getClass().getMethods()) {
            for (Annotation annotation : method.getAnnotations()) {
                if (annotation.annotationType().getSimpleName().equals("Subscribe")
                        && method.getParameterTypes().length == 1) {
                    methods.add(method);
                }
            }
        }
        return methods;
    }

    private static List<Method> producers(Object object) {
        List<Method> methods = new ArrayList<>();
        for (Method method : object.getClass().getMethods()) {
            if (method.isAnnotationPresent(Produce.class) && method.getParameterTypes().length == 0) {
                methods.add(method);
            }
        }
        return methods;
    }

    private static Object invoke(Method method, Object target, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
