// Stand-in for Volley's RequestQueue (Volley is served only as an AAR): sends each request over HttpURLConnection on
// a background thread and delivers the reply or error on the main looper, unless the request was cancelled.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};

    private final Set<Request<?>> current = ConcurrentHashMap.newKeySet();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final ExecutorService network = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "volley-network");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Volley dispatches only after start() and checks its cache first, while this stub sends at
     * once.
     */
    public <T> Request<T> add(Request<T> request) {
        current.add(request);
        network.execute(() -> perform(request));
        return request;
    }

    /**
     * Here a null tag cancels untagged requests, where Volley throws IllegalArgumentException.
     */
    public void cancelAll(Object tag) {
        for (Request<?> request : current) {
            if (request.getTag() == tag) {
                request.cancel();
            }
        }
    }

    private <T> void perform(Request<T> request) {
        Runnable delivery;
        try {
            NetworkResponse response = send(request);
            // Volley raises AuthFailureError, ClientError or ServerError by status, while this
            // stub gives a plain VolleyError holding the reply.
            if (response.statusCode < 200 || response.statusCode > 299) {
                throw new VolleyError(response);
            }
            Response<T> parsed = request.parseNetworkResponse(response);
            delivery = parsed.isSuccess() ? () -> request.deliverResponse(parsed.result)
                    : () -> request.deliverError(parsed.error);
        } catch (VolleyError error) {
            delivery = () -> request.deliverError(error);
        }
        Runnable deliver = delivery;
        mainThread.post(() -> {
            current.remove(request);
            if (!request.isCanceled()) {
                deliver.run();
            }
        });
    }

    private static NetworkResponse send(Request<?> request) throws VolleyError {
        RetryPolicy policy = request.getRetryPolicy();
        while (true) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection.setConnectTimeout(policy.getCurrentTimeout());
                connection.setReadTimeout(policy.getCurrentTimeout());
                // Volley serves cached requests from its own cache, while here the flag only sets
                // HttpURLConnection's caching.
                connection.setUseCaches(request.shouldCache());
                connection.setRequestMethod(METHODS[request.getMethod()]);
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                byte[] body = request.getBody();
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", request.getBodyContentType());
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                }
                int status = connection.getResponseCode();
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                byte[] data = in == null ? new byte[0] : in.readAllBytes();
                Map<String, String> headers = new HashMap<>();
                connection.getHeaderFields().forEach((name, values) -> {
                    if (name != null) {
                        headers.put(name, values.get(0));
                    }
                });
                connection.disconnect();
                return new NetworkResponse(status, data, headers);
            } catch (SocketTimeoutException e) {
                policy.retry(new TimeoutError());
            } catch (IOException e) {
                // A malformed URL also lands here as NoConnectionError, where Volley throws a
                // RuntimeException.
                throw new NoConnectionError(e);
            }
        }
    }
}
