package fragments;

import android.content.Context;
import android.content.Intent;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.Utils;

import session.UserSession;

/**
 * A screen fragment that sends bank requests and handles setting changes: a request is queued in the session with
 * its listener, and NetworkService is started with its id.
 */
public class BaseFragment extends ui.host.BaseFragment {

    public void sendRequest(BaseInfoObj request, NetworkEventListener listener) {
        UserSession.getInstance().registerListener(request.getRequestId(), listener);
        UserSession.getInstance().addRequest(request, request.getRequestId());
        Context context = Utils.getAppContext();
        context.startService(new Intent(context, NetworkService.class).putExtra("requestId", request.getRequestId()));
    }
}
