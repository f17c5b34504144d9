package bus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each posted event, on the posting thread, to every subscriber in the order they subscribed.
 */
public class EventPublisher {

    /** Gets the events posted while subscribed. */
    public interface Subscriber {
        void onEvent(Object event);
    }

    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    public void subscribe(Subscriber subscriber) {
        subscribers.add(subscriber);
    }

    public void post(Object event) {
        for (Subscriber subscriber : subscribers) {
            subscriber.onEvent(event);
        }
    }
}
