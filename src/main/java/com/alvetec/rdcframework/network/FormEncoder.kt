/*
 * Builds multipart/form-data POST requests. Transport opens a POST connection with timeouts, and
 * for https the pinned socket factory; it also supplies a random boundary and the matching
 * Content-Type. FormEncoder then writes each field as a part, then the closing boundary, to the
 * connection's output stream. Callers add every field before finishBody and close only afterwards.
 */
package com.alvetec.rdcframework.network

import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.util.UUID
import javax.net.ssl.HttpsURLConnection

/** Writes a multipart/form-data body: one part per field, then the closing boundary. */
class FormEncoder(private val out: OutputStream, private val boundary: String) {

    fun addField(name: String, value: String) {
        // Each part is the boundary line, the Content-Disposition header, a blank line and then
        // the value, all as UTF-8 with CRLF line ends.
        write("--$boundary\r\nContent-Disposition: form-data; name=\"$name\"\r\n\r\n$value\r\n")
    }

    fun addIntField(name: String, value: Int) = addField(name, value.toString())

    fun finishBody() = write("--$boundary--\r\n")

    fun close() = out.close()

    private fun write(text: String) = out.write(text.toByteArray(Charsets.UTF_8))

    /** Opens the POST connections of the RDC requests; an https one trusts only the pinned certificate. */
    object Transport {
        // A random UUID without its dashes gives 32 hex digits after rdc, so each request gets a
        // fresh boundary.
        fun boundary(): String = "rdc" + UUID.randomUUID().toString().replace("-", "")

        fun open(url: URL): URLConnection {
            val connection = url.openConnection() as HttpURLConnection
            if (connection is HttpsURLConnection) {
                // Uses the shared pinner, creating it if none exists yet.
                connection.sslSocketFactory = CertificatePinner.getInstance().socketFactory()
            }
            connection.requestMethod = "POST"
            connection.doOutput = true
            // Timeouts are in milliseconds: 15 s to connect and 30 s for a read.
            connection.connectTimeout = 15000
            connection.readTimeout = 30000
            return connection
        }

        fun contentType(boundary: String): String = "multipart/form-data; boundary=$boundary"
    }
}
