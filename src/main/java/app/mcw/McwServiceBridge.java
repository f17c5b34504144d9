/*
 * Routes the flow's session work to the UserSession singleton. It stores the latest McwStateEvent,
 * records the request type, queues each request under its id, and registers result listeners by
 * request id. It also reads back the stored error and the auth token, which is looked up by its
 * container's class name and cast to that type.
 */
package app.mcw;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MCW.MCWAuthTokenDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;

import session.UserSession;

public class McwServiceBridge {

	public void postState(McwStateEvent event) {
		UserSession.getInstance().setMcwState(event);
	}

	public ErrorDataContainer getLastError() {
		return UserSession.getInstance().getError(1071);
	}

	public MCWAuthTokenDataContainer getAuthToken() {
		return (MCWAuthTokenDataContainer) UserSession.getInstance().getDataContainer(MCWAuthTokenDataContainer.class.getName());
	}

	public void prepareRequest(BaseInfoObj baseInfoObj) {
		UserSession.getInstance().setRequestType(baseInfoObj.getRequestType());
	}

	public void registerListener(long requestId, NetworkEventListener listener) {
		UserSession.getInstance().registerListener(requestId, listener);
	}

	public void sendRequest(BaseInfoObj baseInfoObj) {
		UserSession.getInstance().addRequest(baseInfoObj, baseInfoObj.getRequestId());
	}
}
