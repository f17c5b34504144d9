/*
 * Validates request arguments and queues HTTP requests on a shared Volley RequestQueue. Each
 * request is paired with a listener for a string, boolean, list, object, OAuth or error callback.
 * Every send method follows one path: check required arguments, build a listener and a request,
 * tag the request with the caller's context, apply a retry policy from the three public tuning
 * fields, turn off caching and add it to the queue. cancelAllRequests matches on that context tag.
 * The two AsyncTask fields are shared state that cancelPendingTasks stops, and sendOAuthRequest
 * calls it before queuing.
 */
package com.banking.apigeeconnectionmodule.api;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;

import k5.ApigeeRequestParams;
import m5.ApigeeJsonRequest;
import m5.ApigeeStringRequest;
import m5.BooleanResponseListener;
import m5.ErrorAwareRequest;
import m5.ErrorResponseListener;
import m5.ListResponseListener;
import m5.NetworkManager;
import m5.OAuthRequest;
import m5.OAuthResponseListener;
import m5.ObjectResponseListener;
import m5.StringResponseListener;

public class ApigeeConnection {

    /**
     * Comes from NetworkManager in the constructor; every request built in this class goes onto
     * this one queue.
     */
    public RequestQueue requestQueue;
    /**
     * Set from outside this class; cancelPendingTasks cancels it and clears the reference.
     */
    public AsyncTask<Void, Void, Boolean> booleanTask;
    public AsyncTask<Void, Void, Integer> integerTask;

    /**
     * These three fields feed the DefaultRetryPolicy of each request created after they are set.
     * With the defaults (30000 ms, 0 retries, multiplier 1) a request gets one attempt with a 30
     * second timeout and is never resent.
     */
    public int timeoutMillis = 30000;
    public int maxRetries = 0;
    public float backoffMultiplier = 1;

    /**
     * SUCCESS only means the request passed the argument checks and was added to the queue; the
     * server's answer arrives later through the callback.
     */
    public enum ReturnType {
        SUCCESS,
        FAILURE,
    }

    /**
     * Its name(), for example "BEACON", is the scope string handed to OAuthRequest.
     */
    public enum OAuthScope {
        CBS,
        BEACON
    }

    public enum ErrorType {
        DELAYED_RESPONSE,
        UNAUTHORIZED_ACCESS,
        SERVER_DOWN,
        FORBIDDEN_ACCESS,
        NO_ACCOUNTS,
        NO_TRANSACTIONS,
        GENERIC_ERROR,
        TIMEOUT_ERROR,
        SUCCESS
    }

    /**
     * Only the application context is passed to NetworkManager; the given context itself is not
     * kept by this object.
     */
    public ApigeeConnection(Context context) {
        this.requestQueue = NetworkManager.getInstance(context.getApplicationContext()).getRequestQueue();
    }

    public final void cancelPendingTasks(Context context) {
        // cancel(true) allows a running task to be interrupted. A task that is already cancelled
        // is skipped and its field keeps the reference; a null field is ignored.
        if (this.booleanTask != null && !booleanTask.isCancelled()) {
            this.booleanTask.cancel(true);
            this.booleanTask = null;
        }

        if (this.integerTask != null && !integerTask.isCancelled()) {
            this.integerTask.cancel(true);
            this.integerTask = null;
        }

    }

    /**
     * Stops both tasks first, then cancels every queued or running request whose tag equals the
     * given context, which is the tag each send method sets.
     */
    public void cancelAllRequests(Context context) {
        cancelPendingTasks(context);
        this.requestQueue.cancelAll(context);
    }

    public ReturnType sendStringRequest(final Context context, final ApigeeRequestParams requestParams,
                                        final String requestType, final String requestBody,
                                        final String requestGUID, final String requestTimeStamp,
                                        final String openLoopTag, final String bookMarkPageIndex,
                                        final ApigeeStringCallback responseCallback) {
        // Base URL, API key, request type, body and GUID must all be non-null and non-empty, and
        // context and callback non-null. Timestamp, openLoopTag and bookmark index are passed as
        // given and may be null. Any failed check returns FAILURE with nothing queued.
        if (context != null && requestParams != null && requestParams.getBaseUrl() != null
                && requestParams.getBaseUrl().length() > 0 && requestParams.getApiKey() != null
                && requestParams.getApiKey().length() > 0 && requestType != null
                && requestType.length() > 0 && requestBody != null && requestBody.length() > 0
                && requestGUID != null && requestGUID.length() > 0 && responseCallback != null) {
            // The same listener object is passed for both of the request's listener arguments.
            StringResponseListener onResponseStringListener = new StringResponseListener(context, responseCallback);
            ApigeeStringRequest request = new ApigeeStringRequest(context, requestParams.getApiKey(),
                    requestParams.getBaseUrl(), requestType,
                    requestBody, requestGUID,
                    openLoopTag, requestTimeStamp,
                    bookMarkPageIndex,
                    onResponseStringListener,
                    onResponseStringListener);
            // Tagging with the context is what lets cancelAllRequests(context) drop this request.
            request.setTag(context);
            request.setRetryPolicy(new DefaultRetryPolicy(timeoutMillis, maxRetries, backoffMultiplier));
            // Volley neither stores nor serves a cached copy of this request, so every call goes
            // to the network.
            request.setShouldCache(false);
            requestQueue.add(request);
            return ReturnType.SUCCESS;
        }

        return ReturnType.FAILURE;
    }

    public ReturnType sendBooleanRequest(final Context context, final ApigeeRequestParams requestParams,
                                         final String requestType, final String requestBody,
                                         final String requestGUID, final String requestTimeStamp,
                                         final String openLoopTag, final String bookMarkPageIndex,
                                         final ApigeeBooleanCallback responseCallback) {
        // Same as sendBooleanRequestWithRetry with isResultValid false.
        return sendBooleanRequestWithRetry(context, requestParams, requestType, requestBody,
                requestGUID, requestTimeStamp, openLoopTag, bookMarkPageIndex, responseCallback, false);
    }

    public ReturnType sendBooleanRequestWithRetry(final Context context, final ApigeeRequestParams requestParams,
                                                  final String requestType, final String requestBody,
                                                  final String requestGUID, final String requestTimeStamp,
                                                  final String openLoopTag, final String bookMarkPageIndex,
                                                  final ApigeeBooleanCallback responseCallback,
                                                  final boolean isResultValid) {
        if (context != null && requestParams != null && requestParams.getBaseUrl() != null
                && requestParams.getBaseUrl().length() > 0 && requestParams.getApiKey() != null
                && requestParams.getApiKey().length() > 0 && requestType != null
                && requestType.length() > 0 && requestBody != null && requestBody.length() > 0
                && requestGUID != null && requestGUID.length() > 0 && responseCallback != null) {
            // isResultValid is only forwarded to BooleanResponseListener. The request is the same
            // ApigeeStringRequest that sendStringRequest builds.
            BooleanResponseListener onResponseBooleanListener = new BooleanResponseListener(context, responseCallback, isResultValid);
            ApigeeStringRequest booleanRequest = new ApigeeStringRequest(context, requestParams.getApiKey(),
                    requestParams.getBaseUrl(), requestType, requestBody, requestGUID,
                    openLoopTag, requestTimeStamp, bookMarkPageIndex, onResponseBooleanListener,
                    onResponseBooleanListener);
            booleanRequest.setTag(context);
            booleanRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMillis, maxRetries, backoffMultiplier));
            booleanRequest.setShouldCache(false);
            requestQueue.add(booleanRequest);
            return ReturnType.SUCCESS;
        }
        return ReturnType.FAILURE;
    }

    public ReturnType sendOAuthRequest(final Context context, final ApigeeRequestParams requestParams,
                                       final String requestType, final String onetimePIN,
                                       final String offeringName, final OAuthScope oAuthScope,
                                       final String oAuthNuance, final String deviceToken,
                                       final String ssoEnabled, final String primarySeedId,
                                       final ApigeeOAuthCallback responseCallback) {
        // These checks differ from the other send methods. The API key is not required, onetimePIN
        // must be non-null but may be empty, and offeringName and oAuthNuance must be non-empty.
        // deviceToken, ssoEnabled and primarySeedId are passed unchecked.
        if (context != null && requestParams != null && requestParams.getBaseUrl() != null && requestParams.getBaseUrl().length() > 0 && onetimePIN != null && oAuthScope != null && requestType != null && requestType.length() > 0 && offeringName != null && offeringName.length() > 0 && oAuthNuance != null && oAuthNuance.length() > 0 && responseCallback != null) {
            // Any task still held in booleanTask or integerTask is cancelled before the OAuth
            // request is queued; requests already on the Volley queue are left alone.
            cancelPendingTasks(context);
            OAuthResponseListener oAuthResponseListener = new OAuthResponseListener(context, responseCallback);
            // The callback is handed to the request directly as well as through the listener.
            OAuthRequest oAuthPost = new OAuthRequest(context,
                    requestParams.getApiKey(),
                    onetimePIN,
                    offeringName,
                    oAuthScope.name(),
                    oAuthNuance,
                    deviceToken,
                    requestParams.getBaseUrl(),
                    requestType,
                    ssoEnabled,
                    primarySeedId,
                    oAuthResponseListener,
                    oAuthResponseListener,
                    responseCallback);
            oAuthPost.setTag(context);
            oAuthPost.setRetryPolicy(new DefaultRetryPolicy(timeoutMillis, maxRetries, backoffMultiplier));
            oAuthPost.setShouldCache(false);
            requestQueue.add(oAuthPost);

            return ReturnType.SUCCESS;
        }

        return ReturnType.FAILURE;
    }

    public ReturnType sendListRequest(final Context context, final ApigeeRequestParams requestParams,
                                      final String requestType, final String requestBody,
                                      final String requestGUID, final String requestTimeStamp,
                                      final String openLoopTag, final String bookMarkPageIndex,
                                      final ApigeeListCallback responseCallback) {
        if (context != null && requestParams != null && requestParams.getBaseUrl() != null
                && requestParams.getBaseUrl().length() > 0 && requestParams.getApiKey() != null
                && requestParams.getApiKey().length() > 0 && requestType != null
                && requestType.length() > 0 && requestBody != null && requestBody.length() > 0
                && requestGUID != null && requestGUID.length() > 0 && responseCallback != null) {
            ListResponseListener listResponseHandler = new ListResponseListener(context, responseCallback);
            // sendListRequest and sendObjectRequest both build an ApigeeJsonRequest; only the
            // listener type differs between them.
            ApigeeJsonRequest listRequest = new ApigeeJsonRequest(context, requestParams.getApiKey(),
                    requestParams.getBaseUrl(), requestType, requestBody, requestGUID, openLoopTag,
                    requestTimeStamp, bookMarkPageIndex, listResponseHandler, listResponseHandler);
            listRequest.setTag(context);
            listRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMillis, maxRetries, backoffMultiplier));
            listRequest.setShouldCache(false);
            requestQueue.add(listRequest);
            return ReturnType.SUCCESS;
        }
        return ReturnType.FAILURE;
    }

    public ReturnType sendObjectRequest(final Context context, final ApigeeRequestParams requestParams,
                                        final String requestType, final String requestBody,
                                        final String requestGUID, final String requestTimeStamp,
                                        final String openLoopTag, final String bookMarkPageIndex,
                                        final ApigeeObjectCallback responseCallback) {
        if (context != null && requestParams != null && requestParams.getBaseUrl() != null
                && requestParams.getBaseUrl().length() > 0 && requestParams.getApiKey() != null
                && requestParams.getApiKey().length() > 0 && requestType != null
                && requestType.length() > 0 && requestBody != null && requestBody.length() > 0
                && requestGUID != null && requestGUID.length() > 0 && responseCallback != null) {
            ObjectResponseListener objectResponseHandler = new ObjectResponseListener(context, responseCallback);
            ApigeeJsonRequest objectRequest = new ApigeeJsonRequest(context,
                    requestParams.getApiKey(), requestParams.getBaseUrl(),
                    requestType, requestBody, requestGUID,
                    openLoopTag, requestTimeStamp, bookMarkPageIndex,
                    objectResponseHandler, objectResponseHandler);
            objectRequest.setTag(context);
            objectRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMillis, maxRetries, backoffMultiplier));
            objectRequest.setShouldCache(false);
            requestQueue.add(objectRequest);
            return ReturnType.SUCCESS;
        }
        return ReturnType.FAILURE;
    }

    /**
     * Queues an error aware request.
     * @return ReturnType.SUCCESS if the request was queued, ReturnType.FAILURE if a required argument is missing
     */
    public ReturnType sendErrorAwareRequest(final Context context,
                                            final ApigeeRequestParams requestParams,
                                            final String errorUrl,
                                            final String requestType, final String requestBody,
                                            final String requestGUID, final String requestTimeStamp,
                                            final String openLoopTag, final String bookMarkPageIndex,
                                            final String sessionCookie, final ApigeeErrorCallback apigeeErrorCallback) {
        // sessionCookie must be non-null but may be empty, and errorUrl must be non-empty.
        if (context != null && requestParams != null && requestParams.getBaseUrl() != null
                && requestParams.getBaseUrl().length() > 0 && requestParams.getApiKey() != null
                && requestParams.getApiKey().length() > 0 && errorUrl != null && errorUrl.length() > 0
                && requestType != null && requestType.length() > 0
                && requestBody != null && requestBody.length() > 0
                && requestGUID != null && requestGUID.length() > 0
                && apigeeErrorCallback != null && sessionCookie != null) {
            ErrorResponseListener errorResponseListener = new ErrorResponseListener(apigeeErrorCallback);
            // The context is not passed into this request or its listener; here it serves only as
            // the cancel tag.
            ErrorAwareRequest errorRequest = new ErrorAwareRequest(requestParams.getBaseUrl(), errorUrl, requestBody,
                    requestGUID, openLoopTag, requestTimeStamp, bookMarkPageIndex, errorResponseListener, errorResponseListener, sessionCookie);
            errorRequest.setTag(context);
            errorRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMillis, maxRetries, backoffMultiplier));
            errorRequest.setShouldCache(false);
            requestQueue.add(errorRequest);
            return ReturnType.SUCCESS;
        }
        return ReturnType.FAILURE;
    }


}
