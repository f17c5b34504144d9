package events;

import com.banking.bankinglibrary.mcw.MCWError;

/**
 * A cash withdrawal failed, with the error it failed with.
 */
public class McwErrorEvent {

    private final MCWError error;

    public McwErrorEvent(MCWError error) {
        this.error = error;
    }

    public MCWError getError() {
        return error;
    }
}
