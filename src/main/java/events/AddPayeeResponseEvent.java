package events;

/**
 * The outcome of an add-payee request.
 */
public abstract class AddPayeeResponseEvent extends Event {

    protected AddPayeeResponseEvent(EventType type) {
        super(type);
    }

    public EventType getEventType() {
        return getType();
    }
}
