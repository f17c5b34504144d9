package m5;

import android.content.Context;

import com.android.volley.RequestQueue;

/**
 * Holds the one request queue that every Apigee and bank request goes through.
 */
public final class NetworkManager {

    private static NetworkManager instance;

    private final RequestQueue requestQueue = new RequestQueue();

    private NetworkManager() {
    }

    public static synchronized NetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
