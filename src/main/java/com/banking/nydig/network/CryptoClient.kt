package com.banking.nydig.network

import com.banking.bankinglibrary.model.request.BaseRequestCreator
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj
import com.banking.bankinglibrary.utils.Utils
import m5.NetworkManager
import org.json.JSONObject

/**
 * Calls the bank's crypto service as the signed-in user, through the gateway and the shared request queue. The reply
 * text, or the service's error message, is handed on on the main thread.
 */
object CryptoClient {

    fun post(path: String, onError: (String) -> Unit, onReply: (String) -> Unit) {
        val request = object : BaseRequestCreator(path) {}.createRequest(BaseInfoObj(0), { onReply(it) }) { error ->
            onError(error.networkResponse?.let { JSONObject(String(it.data)).optString("errorMessage") } ?: "$error")
        }
        NetworkManager.getInstance(Utils.getAppContext()).requestQueue.add(request)
    }
}
