package com.alvetec.rdcframework.network

import android.util.Base64
import com.alvetec.rdcframework.model.Deposit
import com.alvetec.rdcframework.model.DepositModel
import executors.AppExecutors
import org.json.JSONObject
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.Collections
import java.util.concurrent.Future
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

/**
 * Sends the RDC requests over HTTPS to the server whose certificate key the RDC setting RDC_SETTING_PIN names
 * ("sha256/" and the Base64 SHA-256 of the key). A connection trusts no other certificate, and isPinned checks
 * the server's certificate again after connecting. Replies reach the Json and File callbacks on the main thread.
 */
class CertificatePinner private constructor() {

    interface OperationCallback {
        fun onSuccess()
        fun onError(e: Exception)
    }

    interface JsonCallback {
        fun onFailure(error: Exception)
        fun onSuccess(json: JSONObject)
    }

    interface FileCallback {
        fun onFailure(error: Exception)
        fun onSuccess(file: File)
    }

    private var users = 0

    /** An operation holds the pinner from its construction until releaseInstance at the end of its run. */
    @Synchronized
    fun prepare() {
        users++
    }

    @Synchronized
    fun releaseInstance() {
        if (--users <= 0) {
            synchronized(Companion) { if (instance === this) instance = null }
        }
    }

    private fun pin(): String = DepositModel.getInstance().getSetting("RDC_SETTING_PIN")

    private fun pinOf(certificate: Certificate): String =
        "sha256/" + Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(certificate.publicKey.encoded), Base64.NO_WRAP)

    fun isPinned(connection: HttpsURLConnection): Boolean =
        connection.serverCertificates.isNotEmpty() && pinOf(connection.serverCertificates[0]) == pin()

    /** TLS that trusts a server only when its certificate is valid now and its key is the pinned one. */
    fun socketFactory(): SSLSocketFactory {
        val trust = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) = throw CertificateException()

            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
                chain[0].checkValidity()
                if (pinOf(chain[0]) != pin()) throw CertificateException("Certificate not pinned")
            }

            override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
        }
        return SSLContext.getInstance("TLS").apply { init(null, arrayOf(trust), null) }.socketFactory
    }

    fun submit(deposit: Deposit, callback: OperationCallback) {
        run(DepositCommitOperation(deposit, callback))
    }

    fun cancelRequests() {
        synchronized(pending) {
            pending.forEach { it.cancel(true) }
            pending.clear()
        }
    }

    /** The account's deposits: {"deposits": [{id, status, date, amount, itemCount}, ...]}. */
    fun requestHistory(callback: JsonCallback) = requestJson("RDC_SETTING_URL_DEPOSIT_HISTORY", emptyMap(), callback)

    /** The address of the deposit's PDF: {"URL": ...}. */
    fun requestDepositPdf(id: Long, status: String, callback: JsonCallback) =
        requestJson("RDC_SETTING_URL_DEPOSIT_PDF", mapOf("deposit_id" to id.toString(), "status" to status), callback)

    /** Fetches the file into the cache folder that the FileProvider shares. */
    fun downloadFile(url: String, callback: FileCallback) = run {
        try {
            val connection = URL(url).openConnection() as HttpsURLConnection
            connection.sslSocketFactory = socketFactory()
            if (!isPinned(connection.apply { connect() })) throw Exception("Certificate pinning error")
            val dir = File(DepositModel.getInstance().context.cacheDir, "rdc").apply { mkdirs() }
            val file = File(dir, File(connection.url.path).name)
            connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
            main { callback.onSuccess(file) }
        } catch (e: Exception) {
            main { callback.onFailure(e) }
        }
    }

    /** Posts the account's fields and the given ones to the URL of the setting, and reads a JSON reply. */
    private fun requestJson(setting: String, fields: Map<String, String>, callback: JsonCallback) = run {
        try {
            val model = DepositModel.getInstance()
            val account = model.getAccount().value ?: throw Exception("No account")
            val transport = FormEncoder.Transport
            val boundary = transport.boundary()
            val connection = transport.open(URL(model.baseUrl + "/" + model.getSetting(setting))) as HttpURLConnection
            connection.setRequestProperty("Content-Type", transport.contentType(boundary))
            val form = FormEncoder(connection.outputStream, boundary)
            form.addField("requestor", account.requestor)
            form.addField("session", account.session)
            form.addField("timestamp", account.timestamp.toString())
            form.addField("member", account.member)
            form.addField("account", account.accountNumber)
            form.addField("MAC", account.mac)
            fields.forEach { (name, value) -> form.addField(name, value) }
            form.finishBody()
            form.close()
            if (!isPinned(connection as HttpsURLConnection)) throw Exception("Certificate pinning error")
            val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
            val json = JSONObject(stream.bufferedReader().use { it.readText() })
            if (json.has("error")) throw Exception(json.getString("error"))
            main { callback.onSuccess(json) }
        } catch (e: Exception) {
            main { callback.onFailure(e) }
        }
    }

    private fun run(work: Runnable) {
        val future = AppExecutors.getInstance().background().submit(work)
        synchronized(pending) { pending.add(future) }
    }

    private fun main(block: () -> Unit) = AppExecutors.getInstance().mainThread().execute(block)

    companion object {
        private var instance: CertificatePinner? = null
        private val pending: MutableList<Future<*>> = Collections.synchronizedList(ArrayList())

        @JvmStatic
        @Synchronized
        fun getInstance(): CertificatePinner = instance ?: CertificatePinner().also { instance = it }

        @JvmStatic
        @Synchronized
        fun getInstanceOrNull(): CertificatePinner? = instance
    }
}
