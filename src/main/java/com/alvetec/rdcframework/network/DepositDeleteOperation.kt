/*
 * Asks the server to delete a deposit with a multipart form post and reports the result to the
 * operation callback. run checks the account and registration state, sends the account fields and
 * the deposit ID through FormEncoder, and reads the reply only after the certificate pin check
 * passes. DeleteResponseHandler, a nested SAX handler, turns the reply into a yes/no result from
 * its status elements, and run maps that to onSuccess or an Invalid state error. The constructor
 * prepares the shared CertificatePinner, and run releases it in a finally block on every path.
 */
package com.alvetec.rdcframework.network

import android.util.Log
import com.alvetec.rdcframework.model.Deposit
import com.alvetec.rdcframework.model.DepositModel
import java.io.InputStream
import java.io.StringReader
import java.net.URL
import java.net.URLConnection
import java.util.Locale
import java.util.Scanner
import javax.net.ssl.HttpsURLConnection
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.Attributes
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import org.xml.sax.XMLReader
import org.xml.sax.helpers.DefaultHandler

class DepositDeleteOperation(deposit: Deposit?, operationCallback: CertificatePinner.OperationCallback?) : Runnable {
    private val callback: CertificatePinner.OperationCallback?
    private val deposit: Deposit?
    private val depositModel: DepositModel?

    // Nested class [DeleteResponseHandler]
    //----------------------------------------------------------------------------------------------
    class DeleteResponseHandler : DefaultHandler() {
        // Non-null only between an element's start and its end, so text outside elements never
        // reaches the buffer.
        private var currentElement: String? = null
        // As a nested rather than inner class it cannot see the outer model field, so it fetches
        // the singleton for itself.
        private var depositModel: DepositModel? = null
        private var xmlReader: XMLReader? = null
        private var textBuffer: StringBuilder? = null
        // Both flags start false for each handler; a body that is empty or not XML closes no
        // elements, so isSuccess stays false and the delete is reported as failed.
        private var success = false
        // Set when a status element carries a failure, which fails the delete whatever else came.
        private var rejected = false

        @Throws(SAXException::class)
        override fun characters(ch: CharArray, start: Int, length: Int) {
            if (currentElement != null) {
                // Chunks are appended because SAX can split one element's text across several
                // calls.
                textBuffer?.append(ch, start, length + start - start)
            }
        }

        // Getters and Setters
        //------------------------------------------------------------------------------------------
        fun isSuccess(): Boolean {
            // Needs a closed Success, SystemError or InputValidation element and no failing
            // status: <Success/> with <LoginValidation>Failed</LoginValidation> gives false, and
            // <InputValidation>OK</InputValidation> alone gives true.
            return success && !rejected
        }

        // Methods
        fun parse(stream: InputStream) {
            try {
                // Debug mode reads the whole body into a string and closes the stream before
                // parsing. Parse errors are only printed, so the flags keep whatever the elements
                // closed before the error had set.
                if (depositModel!!.isDebug) {
                    val scanner = Scanner(stream, "UTF-8").useDelimiter("\\A")
                    val stringBuilder = StringBuilder(if (scanner.hasNext()) scanner.next() else "")
                    stream.close()
                    xmlReader!!.parse(InputSource(StringReader(stringBuilder.toString())))
                } else {
                    xmlReader!!.parse(InputSource(stream))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @Throws(SAXException::class)
        override fun startDocument() {
            currentElement = null
            if (textBuffer != null) {
                textBuffer!!.setLength(0)
            }
        }

        @Throws(SAXException::class)
        override fun endDocument() {
        }

        @Throws(SAXException::class)
        override fun startElement(uri: String, localName: String, qName: String, atts: Attributes) {
            // The buffer is cleared at each start so only the innermost element's text is tested.
            currentElement = localName
            if (textBuffer != null) {
                textBuffer!!.setLength(0)
            }
        }

        @Throws(SAXException::class)
        override fun endElement(uri: String, localName: String, qName: String) {
            try {
                // success becomes true when a Success, SystemError or InputValidation element
                // closes. LoginValidation and PreProcessing only log a warning and leave success
                // unchanged. Any of the last four with a failure, not a passing status, rejects.
                val passed = textBuffer.toString().let { it == "OK" || it == "Passed" || it == "Not Tested" }
                if (localName == "Success") {
                    success = true
                } else if (localName == "SystemError") {
                    success = true
                    rejected = rejected || !passed
                } else if (localName == "InputValidation") {
                    success = true
                    rejected = rejected || !passed
                } else if (localName == "LoginValidation") {
                    rejected = rejected || !passed
                    Log.w("RDCFramework", String.format("DepositDeleteOperation: %s", localName))
                } else if (localName == "PreProcessing") {
                    rejected = rejected || !passed
                    Log.w("RDCFramework", String.format("DepositDeleteOperation: %s", localName))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Unlike the commit handler, every element ends with this reset, so no state carries
            // over to the next element.
            currentElement = null
            if (textBuffer != null) {
                textBuffer!!.setLength(0)
            }
        }

        // Constructor
        //------------------------------------------------------------------------------------------
        init {
            // If setup throws, xmlReader can stay null; parse then fails inside its own catch and
            // both flags stay false.
            try {
                // Our local model data and settings
                depositModel = DepositModel.getInstance()

                // Read the response using a SAX parser
                val factory = SAXParserFactory.newInstance()
                factory.isNamespaceAware = true
                val saxParser = factory.newSAXParser()
                xmlReader = saxParser.xmlReader

                // Refuse external entities in the response XML
                try {
                    // A reader that does not recognise these features throws a SAXException
                    // subclass, which is ignored, and parsing goes on.
                    xmlReader!!.setFeature("http://xml.org/sax/features/external-general-entities", false)
                    xmlReader!!.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
                } catch (e: SAXException) {
                }
                xmlReader!!.contentHandler = this

                // Holds the Response text/characters
                textBuffer = StringBuilder(2048)
                success = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Object construction
    //----------------------------------------------------------------------------------------------
    init {
        this.deposit = deposit
        callback = operationCallback
        depositModel = DepositModel.getInstance()
        // Each instance prepares the shared pinner here; run's finally block releases it.
        CertificatePinner.Companion.getInstance().prepare()
    }

    // implementation of Runnable
    //----------------------------------------------------------------------------------------------
    override fun run() {
        try {
            // Sanity check request
            val account = depositModel!!.getAccount().value
            // With no deposit or no account the callback receives "Invalid state".
            if (deposit == null || account == null) {
                callback?.onError(Exception("Invalid state"))
                return
            }
            // Unlike a commit, this does not check whether the deposit can be submitted, only
            // registration and account readiness.
            if (depositModel.registrationStatus == DepositModel.RDCRegistrationStatus.REGISTERED && account.isReady) {
                // Checked before anything is sent, and Thread.interrupted clears the interrupt
                // flag as it reads it.
                if (Thread.interrupted()) {
                    callback?.onError(Exception("Thread interrupted"))
                    return
                }

                // Constructor the message and field data
                val transport = FormEncoder.Transport
                val boundary = transport.boundary()

                // Open the connection to the post URL
                val postURL = String.format(
                    "%s/%s",
                    depositModel.baseUrl,
                    depositModel.getSetting("RDC_SETTING_URL_DEPOSIT_DELETE")
                )
                val connection: URLConnection = transport.open(URL(postURL))
                connection.setRequestProperty("Content-Type", transport.contentType(boundary))

                // Add fields to the message body
                val formEncoder = FormEncoder(connection.getOutputStream(), boundary)
                // Only the account identity fields, the MAC and the deposit ID are sent; amount,
                // account type, source and mode are not part of a delete.
                formEncoder.addField("requestor", account.requestor)
                formEncoder.addField("session", account.session)
                formEncoder.addField("timestamp", account.timestamp.toString())
                formEncoder.addField("routing", account.routing)
                formEncoder.addField("member", account.member)
                formEncoder.addField("account", account.accountNumber)
                formEncoder.addField("MAC", account.mac)
                // A deposit without info throws here, and the outer catch passes that exception to
                // the callback.
                formEncoder.addField(
                    "deposit_id",
                    String.format(Locale.US, "%d", deposit.info!!.depositId)
                )
                // The closing boundary must be written and the body closed before the response is
                // requested.
                formEncoder.finishBody()
                formEncoder.close()

                // Connect to the server
                connection.connect()

                // Certificate pinning
                val pinned = CertificatePinner.Companion.getInstance().isPinned(connection as HttpsURLConnection)
                // The reply is read only when the pin check passes; otherwise the callback gets a
                // pinning error.
                if (pinned) {
                    // Handle the response
                    val responseIn = connection.getInputStream()
                    if (depositModel.isDebug) {
                        val logMessage =
                            String.format("DepositDeleteOperation: post %s", connection.url.toString())
                    }
                    // A new handler per response, so the success and rejected flags always start
                    // false.
                    val responseHandler = DeleteResponseHandler()
                    responseHandler.parse(responseIn)
                    val streamCloser = connection.getInputStream()
                    streamCloser.close()

                    // Notify the caller of the result
                    if (callback != null) {
                        // Any failed delete reports the fixed text Invalid state, not the server's
                        // status text; with no callback the request still runs but no one is told.
                        if (responseHandler.isSuccess()) {
                            callback.onSuccess()
                        } else {
                            callback.onError(Exception("Invalid state"))
                        }
                    }
                } else {
                    callback?.onError(Exception("Certificate pinning error"))
                }
            } else {
                callback?.onError(Exception("Invalid state"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // I/O failures, a failed cast to HttpsURLConnection or missing deposit info all reach
            // the callback here as the thrown exception.
            callback?.onError(e)
        } finally {
            // Runs after every exit, including the early returns, and releases the pinner instance
            // if one exists.
            CertificatePinner.Companion.getInstanceOrNull()?.releaseInstance()
        }
    }
}
