package tasks

import android.content.Context
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import com.google.gson.Gson
import config.ServiceConfigProvider
import m5.NetworkManager
import session.UserSession

/**
 * One bank API call: POSTs [body] as JSON to the gateway's [path] with the API key and the session's token, through
 * the app's request queue. The reply, read as [type], or the error (HTTP status 0 when no server answered) comes
 * back on the main thread.
 */
class BankTask<T>(
    private val context: Context, private val path: String, private val body: Any, private val type: Class<T>,
    private val onSuccess: (T) -> Unit, private val onFailure: (ErrorDataContainer) -> Unit
) {
    fun execute() {
        val config = ServiceConfigProvider.getServiceConfig()
        val headers = HashMap<String, String>()
        config.apiKey?.let { headers["apikey"] = it }
        UserSession.getInstance().accessToken?.let { headers["Authorization"] = "Bearer $it" }
        val json = GSON.toJson(body).toByteArray()
        val request = object : StringRequest(Request.Method.POST, config.baseUrl + path,
            { reply -> onSuccess(GSON.fromJson(reply, type)) },
            { error ->
                val response = error.networkResponse
                val failure = response?.let { GSON.fromJson(String(it.data), ErrorDataContainer::class.java) }
                    ?: ErrorDataContainer()
                failure.httpStatusCode = response?.statusCode ?: 0
                onFailure(failure)
            }) {
            override fun getHeaders(): Map<String, String> = headers
            override fun getBody(): ByteArray = json
        }
        NetworkManager.getInstance(context).requestQueue.add(request)
    }

    private companion object {
        val GSON = Gson()
    }
}
