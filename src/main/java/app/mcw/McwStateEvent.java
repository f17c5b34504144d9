/*
 * An immutable pair of an MCW service state and an optional error. The single-argument constructor
 * leaves the error null, as used for non-failure states.
 */
package app.mcw;

import com.banking.bankinglibrary.mcw.MCWError;
import com.banking.bankinglibrary.mcw.MCWServiceState;

public class McwStateEvent {
	public final MCWError error;
	public final MCWServiceState state;

	public McwStateEvent(MCWError error, MCWServiceState state) {
		this.error = error;
		this.state = state;
	}

	public McwStateEvent(MCWServiceState state) {
		this(null, state);
	}

	public MCWError getError() {
		return error;
	}

	public MCWServiceState getState() {
		return state;
	}
}
