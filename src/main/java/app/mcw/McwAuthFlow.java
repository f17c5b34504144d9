/*
 * Drives a two-step mobile cash exchange. startAuthTokenFetch sends a token-exchange request, and
 * on success the access token is stored on the shared transaction and an initiate-interaction
 * request follows. Every request goes through dispatchRequest, which restarts the session timer,
 * queues the request in the user session via McwServiceBridge, registers this object as the
 * listener for its request id and starts NetworkService with that id. Results return through
 * onNetworkEvent, which routes them by request type to handleTokenResult or handleInitiateResult.
 * Each stage records an McwStateEvent in the session and publishes a matching event on the
 * EventPublisher, ending in RESULT_SUCCESS or RESULT_FAILED.
 */
package app.mcw;

import android.content.Intent;
import android.os.Message;

import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.mcw.MCWError;
import com.banking.bankinglibrary.mcw.MCWServiceState;
import com.banking.bankinglibrary.mcw.MCWTransaction;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MCW.MCWAuthTokenDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.InitiateMCWInteractionInfoObj;
import com.banking.bankinglibrary.model.request.beans.OAuth2TokenExchangeInfoObj;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.ProgressDialogHandler;
import com.banking.bankinglibrary.utils.SessionTimer;

import analytics.AnalyticsTracker;
import bus.EventPublisher;
import events.McwErrorEvent;
import events.McwFetchAuthTokenEvent;
import events.McwInitiateTransactionEvent;
import events.McwSuccessEvent;

public class McwAuthFlow implements NetworkEventListener {

	public final McwServiceBridge gateway;

	public final MCWTransaction transaction;
	public final ProgressDialogHandler progressDialog;
	public final EventPublisher eventPublisher;

	public McwAuthFlow(EventPublisher eventPublisher, McwServiceBridge gateway, MCWTransaction transaction, ProgressDialogHandler progressDialog) {
		this.gateway = gateway;
		this.eventPublisher = eventPublisher;
		this.transaction = transaction;
		this.progressDialog = progressDialog;
	}

	public final void startInitiateInteraction() {
		InitiateMCWInteractionInfoObj initiateMCWInteractionInfoObj = new InitiateMCWInteractionInfoObj();
		initiateMCWInteractionInfoObj.setTransaction(transaction);
		dispatchRequest(initiateMCWInteractionInfoObj);
	}

	public final void dispatchRequest(BaseInfoObj request) {
		// Stopping and then starting restarts the session timer on each outgoing request.
		SessionTimer.getInstance().stop();
		SessionTimer.getInstance().start();
		gateway.prepareRequest(request);
		gateway.sendRequest(request);
		// The listener is keyed by the request's id, the same id passed to NetworkService, so the
		// result message for this request is routed back to this object.
		gateway.registerListener(request.getRequestId(), this);

		Intent intent = new Intent(Utils.getAppContext(), NetworkService.class);
		intent.putExtra("requestId", request.getRequestId());
		Utils.getAppContext().startService(intent);
	}

	public final void startTokenExchange() {
		OAuth2TokenExchangeInfoObj oAuth2TokenExchangeInfoObj = new OAuth2TokenExchangeInfoObj();
		oAuth2TokenExchangeInfoObj.setTransaction(transaction);
		dispatchRequest(oAuth2TokenExchangeInfoObj);
	}

	public final void onAuthTokenReceived(MCWAuthTokenDataContainer tokenData) {
		// The token is stored on the transaction before startInitiateInteraction attaches that
		// transaction to the new request.
		transaction.setOAuth2Token(tokenData.getAccessToken());
		gateway.postState(new McwStateEvent(MCWServiceState.INITIATE_TRANSACTION));
		eventPublisher.post(new McwInitiateTransactionEvent());
		startInitiateInteraction();
	}

	/**
	 * Every failure path ends here. The error is carried both in the session state and in the bus
	 * event, and the analytics error state is tracked.
	 */
	public final void onFailure(MCWError error) {
		gateway.postState(new McwStateEvent(error, MCWServiceState.RESULT_FAILED));
		eventPublisher.post(new McwErrorEvent(error));
		AnalyticsTracker.trackState(IfsAppState.MCW_ERROR);
	}

	public final void handleInitiateResult(int resultCode) {
		// 2002: succeeded without response body, 2007: network error
		if (resultCode == Status.STATUS_SUCCESS.getCode()) {
			onInteractionSuccess();
		} else if (resultCode == Status.STATUS_NETWORK_ERROR.getCode()) {
			onFailure(MCWError.MCW_INTERACTION_NETWORK_ERROR);
		} else {
			// Any other code is classified by the HTTP status of the last error the bridge reads
			// from the session. 400 and 401 get their own errors, while a missing error or any
			// other status falls back to MCW_UNKNOWN_ERROR.
			ErrorDataContainer error = gateway.getLastError();
			if (error != null && error.getHttpStatusCode() == 400) {
				onFailure(MCWError.MCW_INITIATE_BAD_REQUEST_ERROR);
			} else if (error != null && error.getHttpStatusCode() == 401) {
				onFailure(MCWError.MCW_INITIATE_AUTH_ERROR);
			} else {
				onFailure(MCWError.MCW_UNKNOWN_ERROR);
			}
		}
	}

	public final void handleTokenResult(int resultCode) {
		// Unlike the initiate step, a failure other than a network error is not classified by HTTP
		// status here and always maps to MCW_UNKNOWN_ERROR.
		if (resultCode == Status.STATUS_SUCCESS.getCode()) {
			onAuthTokenReceived(gateway.getAuthToken());
		} else if (resultCode == Status.STATUS_NETWORK_ERROR.getCode()) {
			onFailure(MCWError.MCW_OAUTH2_NETWORK_ERROR);
		} else {
			onFailure(MCWError.MCW_UNKNOWN_ERROR);
		}
	}

	@Override
	public void onNetworkEvent(Message msg) {
		// arg2 holds the request type: 1070 token exchange, 1071 initiate interaction
		if (msg.arg2 == 1070) {
			// arg1 carries the result code; a message with any other arg2 is ignored.
			handleTokenResult(msg.arg1);
		} else if (msg.arg2 == 1071) {
			handleInitiateResult(msg.arg1);
		}
	}

	public final void onInteractionSuccess() {
		// The dialog is dismissed before the success state is recorded and published, and complete
		// is called on it only after the event is posted.
		progressDialog.dismiss();
		gateway.postState(new McwStateEvent(MCWServiceState.RESULT_SUCCESS));
		eventPublisher.post(new McwSuccessEvent());
		progressDialog.complete();
		AnalyticsTracker.trackEvent(IfsAppEvent.MOBILE_CASH_SUCCESS);
	}

	/**
	 * Entry point of the flow; the state and the bus event are posted before the token request is
	 * dispatched.
	 */
	public void startAuthTokenFetch() {
		gateway.postState(new McwStateEvent(MCWServiceState.FETCH_AUTH_TOKEN));
		eventPublisher.post(new McwFetchAuthTokenEvent());
		startTokenExchange();
	}
}
