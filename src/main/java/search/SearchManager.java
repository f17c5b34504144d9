package search;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;
import com.di.mobilesdk.bp.addpayee.dataobjs.MerchantSearchRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import eventbus.EventBus;
import events.CrossTalkErrorEvent;
import events.Event;
import events.MerchantSearchEvent;
import events.ParserErrorEvent;
import events.TimeoutErrorEvent;
import m5.NetworkManager;

/**
 * Sends merchant searches and posts each outcome on the bus: a {@link MerchantSearchEvent} with the merchants
 * found, or an error event of type MERCHANT_SEARCH_RESPONSE: timeout (no answer in time, or no connection), parser
 * (an error reply or one that can't be read) or crosstalk (a reply for another search text). A new search drops the
 * reply of one still pending. The last event is kept for the bus's producer.
 */
public class SearchManager {

    private static final Gson GSON = new Gson();

    private final Context context;
    private final EventBus eventBus;
    private int timeout = 2500;
    private boolean pending;
    private Event lastEvent;

    public SearchManager(Context context, EventBus eventBus) {
        this.context = context;
        this.eventBus = eventBus;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public Event getLastEvent() {
        return lastEvent;
    }

    /** A subscriber has the reply: no search is pending. */
    public void onResponseReceived() {
        pending = false;
    }

    public void search(String text, Map<String, String> params, MerchantSearchRequest request) {
        if (pending) {
            NetworkManager.getInstance(context).getRequestQueue().cancelAll(this);
        }
        JsonObject body = new JsonObject();
        body.addProperty("searchText", text);
        StringRequest sent = new StringRequest(request.method, request.url, reply -> {
            try {
                JsonObject json = GSON.fromJson(reply, JsonObject.class);
                if (!text.equals(json.get("searchText").getAsString())) {
                    publish(new CrossTalkErrorEvent(ErrorType.MERCHANT_SEARCH_RESPONSE,
                            new IllegalStateException("Reply for " + json.get("searchText"))));
                    return;
                }
                List<MerchantSearchEvent.Merchant> merchants = GSON.fromJson(json.get("merchants"),
                        new TypeToken<List<MerchantSearchEvent.Merchant>>() { }.getType());
                publish(new MerchantSearchEvent(text, merchants));
            } catch (RuntimeException e) {
                publish(new ParserErrorEvent(ErrorType.MERCHANT_SEARCH_RESPONSE, e));
            }
        }, error -> publish(error.networkResponse != null
                ? new ParserErrorEvent(ErrorType.MERCHANT_SEARCH_RESPONSE, error)
                : new TimeoutErrorEvent(ErrorType.MERCHANT_SEARCH_RESPONSE, error))) {
            @Override
            public Map<String, String> getHeaders() {
                return params;
            }

            @Override
            public byte[] getBody() {
                return body.toString().getBytes(StandardCharsets.UTF_8);
            }
        };
        sent.setTag(this);
        sent.setRetryPolicy(new DefaultRetryPolicy(timeout, 0, 1f));
        pending = true;
        NetworkManager.getInstance(context).getRequestQueue().add(sent);
    }

    private void publish(Event event) {
        lastEvent = event;
        eventBus.post(event);
    }
}
