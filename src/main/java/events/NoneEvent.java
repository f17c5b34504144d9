package events;

/**
 * No reply yet.
 */
public class NoneEvent extends Event {

    public NoneEvent() {
        super(EventType.NO_DATA_EVENT);
    }
}
