package requests;

import android.content.Context;

import com.android.volley.toolbox.StringRequest;
import com.di.mobilesdk.bp.addpayee.dataobjs.AddPayeeRequestConfig;
import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;
import com.di.mobilesdk.bp.addpayee.dataobjs.PayeeResponseTag;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import eventbus.EventBus;
import events.AddPayeeErrorEvent;
import events.AddPayeeSuccessEvent;
import events.ParserErrorEvent;
import events.TimeoutErrorEvent;
import m5.NetworkManager;

/**
 * Sends a payee to add (a Factor2, 3 or 6 payee tag as JSON) as its config says, with the params as headers, and
 * posts the outcome on the bus: {@link AddPayeeSuccessEvent} with the new id, {@link AddPayeeErrorEvent} with the
 * server's refusal, or a parser (a reply that can't be read) or timeout (no answer) error event.
 */
public class AddPayeeRequest {

    private static final Gson GSON = new Gson();
    private static final Object TAG = AddPayeeRequest.class;

    private final Context context;
    private final EventBus eventBus;
    private final Map<String, String> params;
    private AddPayeeRequestConfig config;

    public AddPayeeRequest(Context context, EventBus eventBus, Map<String, String> params) {
        this.context = context;
        this.eventBus = eventBus;
        this.params = params;
    }

    public void setRequest(AddPayeeRequestConfig config) {
        this.config = config;
    }

    /** Drops the replies of the add-payee requests still pending. */
    public static void cancelAll() {
        NetworkManager.getInstance(null).getRequestQueue().cancelAll(TAG);
    }

    public void sendTag(Object payeeTag) {
        byte[] body = GSON.toJson(payeeTag).getBytes(StandardCharsets.UTF_8);
        StringRequest request = new StringRequest(config.method, config.url, reply -> {
            try {
                eventBus.post(new AddPayeeSuccessEvent(GSON.fromJson(reply, PayeeResponseTag.class)));
            } catch (RuntimeException e) {
                eventBus.post(new ParserErrorEvent(ErrorType.ADD_PAYEE_RESPONSE, e));
            }
        }, error -> {
            if (error.networkResponse == null) {
                eventBus.post(new TimeoutErrorEvent(ErrorType.ADD_PAYEE_RESPONSE, error));
                return;
            }
            ErrorTag errorTag = null;
            try {
                errorTag = GSON.fromJson(new String(error.networkResponse.data, StandardCharsets.UTF_8), ErrorTag.class);
            } catch (RuntimeException e) {
                // An error reply that is no JSON is reported as unreadable below.
            }
            eventBus.post(errorTag != null && errorTag.getErrorCode() != null ? new AddPayeeErrorEvent(errorTag)
                    : new ParserErrorEvent(ErrorType.ADD_PAYEE_ERROR, error));
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return params;
            }

            @Override
            public byte[] getBody() {
                return body;
            }
        };
        request.setTag(TAG);
        NetworkManager.getInstance(context).getRequestQueue().add(request);
    }
}
