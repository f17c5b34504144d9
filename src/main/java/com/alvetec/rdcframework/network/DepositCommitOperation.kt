/*
 * Commits a deposit to the server as a multipart form post and reports the outcome through the
 * operation callback and, on success, through a broadcast. run checks the account and registration
 * state in the shared DepositModel and clears its response fields. It then writes the account and
 * deposit fields through FormEncoder, and reads the reply only after the certificate pin check
 * passes. CommitResponseHandler, an inner class, parses that reply with SAX and writes the deposit
 * ID, disposition and message straight into the same model, while any status element that does not
 * pass becomes its errorMessage. The constructor prepares the shared CertificatePinner, and run
 * releases it in a finally block whichever way it ends.
 */
package com.alvetec.rdcframework.network

import android.content.Intent
import android.content.res.Configuration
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

class DepositCommitOperation(deposit: Deposit?, operationCallback: CertificatePinner.OperationCallback?) : Runnable {
    private val callback: CertificatePinner.OperationCallback?
    private val deposit: Deposit?
    private val depositModel: DepositModel?

    // Inner class [CommitResponseHandler]
    //----------------------------------------------------------------------------------------------
    inner class CommitResponseHandler : DefaultHandler() {
        // Non-null from an element's start until its end is handled, so only text inside an
        // element is collected; text between a closing tag and the next opening tag is dropped.
        private var currentElement: String? = null
        private var xmlReader: XMLReader? = null
        private var textBuffer: StringBuilder? = null
        var errorMessage: String? = null
            private set

        @Throws(SAXException::class)
        override fun characters(ch: CharArray, start: Int, length: Int) {
            if (currentElement != null) {
                // The length argument reduces to length, so exactly the characters of this chunk
                // are appended; SAX may deliver one element's text in several chunks, which is why
                // it is buffered until endElement.
                textBuffer?.append(ch, start, length + start - start)
            }
        }

        // If parser setup throws here, xmlReader can stay null; parse then fails on xmlReader!!,
        // and its catch turns that into an errorMessage, so the commit is reported as an error
        // rather than a success.
        init {
            try {
                // Holds the XMLReader object used to process the Response XMl
                val factory = SAXParserFactory.newInstance()
                factory.isNamespaceAware = true
                val saxParser = factory.newSAXParser()
                xmlReader = saxParser.xmlReader

                // Refuse external entities in the response XML
                try {
                    // A reader that does not recognise these features throws a SAXException
                    // subclass, which is ignored, and parsing goes on with that reader's defaults.
                    xmlReader!!.setFeature("http://xml.org/sax/features/external-general-entities", false)
                    xmlReader!!.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
                } catch (e: SAXException) {
                }
                xmlReader!!.contentHandler = this

                // Holds the Response text/characters
                textBuffer = StringBuilder(2048)
                errorMessage = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Takes the response stream from run and drives the SAX callbacks below, which fill the
        // shared model and errorMessage as elements close.
        fun parse(stream: InputStream) {
            try {
                // In debug mode the whole body is first read into a string and the stream closed
                // before parsing; otherwise the parser reads the stream directly.
                if (depositModel!!.isDebug) {
                    // The \A delimiter makes the whole stream one token. An empty body gives "",
                    // which the parser rejects, and the exception becomes the error message.
                    val scanner = Scanner(stream, "UTF-8").useDelimiter("\\A")
                    val stringBuilder = StringBuilder(if (scanner.hasNext()) scanner.next() else "")
                    stream.close()
                    xmlReader!!.parse(InputSource(StringReader(stringBuilder.toString())))
                } else {
                    xmlReader!!.parse(InputSource(stream))
                }
            } catch (e: Exception) {
                // The exception text, or its toString when it has no message, becomes the error,
                // for example when the body is not XML or xmlReader was never created.
                e.printStackTrace()
                // A reply that can't be read is no success.
                errorMessage = e.message ?: e.toString()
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
        override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
            // Clearing here means the buffer holds only the text of the innermost open element, so
            // a parent's endElement does not see its children's text joined together.
            currentElement = localName
            if (textBuffer != null) {
                textBuffer!!.setLength(0)
            }
        }

        @Throws(SAXException::class)
        override fun endElement(uri: String, localName: String, qName: String) {
            // Order matters: the three model fields are matched by name first, then any element
            // whose text is OK, Passed or Not Tested returns early, and only then do the four
            // status names record an error. For example <InputValidation>Passed</InputValidation>
            // is ignored, but <InputValidation>Bad amount</InputValidation> sets errorMessage to
            // "Bad amount", and a later failing status overwrites an earlier one.
            try {
                if (localName == "DepositID") {
                    // Text that is not a whole number throws NumberFormatException, which the
                    // catch below prints, so depositId keeps the 0 that run set before the post.
                    depositModel!!.depositId = textBuffer.toString().toLong()
                    // These early returns skip the reset at the end of the method; the next
                    // startElement clears the buffer instead.
                    return
                } else if (localName == "DepositDisposition") {
                    // The raw disposition text is stored before the held-for-review test, so any
                    // disposition value reaches the model and the broadcast.
                    depositModel!!.setDepositDisposition(textBuffer.toString())

                    // Increment held for review
                    if (textBuffer.toString() == "Held for Review") {
                        // The count is read from the model's LiveData and the new value posted: 2
                        // becomes 3. postValue applies it on the main thread later, and a null
                        // current value makes !! throw, so the catch leaves the count unchanged.
                        val heldForReviewCount = depositModel.getHeldForReviewDepositCount().value
                        (heldForReviewCount!! + 1)?.let { depositModel.getHeldForReviewDepositCount().postValue(it) }
                    }
                    return
                } else if (localName == "DepositDispositionMessage") {
                    depositModel!!.depositDispositionMessage = textBuffer.toString()
                    return
                } else if (textBuffer.toString() == "OK" || textBuffer.toString() == "Passed" || textBuffer.toString() == "Not Tested") {
                    // Status values that are not errors
                    return
                } else if (localName == "SystemError") {
                    errorMessage = textBuffer.toString()
                } else if (localName == "LoginValidation") {
                    errorMessage = textBuffer.toString()
                } else if (localName == "PreProcessing") {
                    errorMessage = textBuffer.toString()
                } else if (localName == "InputValidation") {
                    errorMessage = textBuffer.toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Reached for every element not handled by an early return, so whatever text it held
            // cannot leak into the next element.
            currentElement = null
            textBuffer!!.setLength(0)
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

            // Reset response information
            synchronized(DepositModel::class.java) {
                // Cleared before the post so that a reply lacking these elements leaves 0 and
                // nulls instead of values from an earlier deposit, which would otherwise be
                // broadcast with this one.
                depositModel.depositId = 0
                depositModel.setDepositDisposition(null)
                depositModel.depositDispositionMessage = null
            }
            // All three must hold to send anything; a deposit that cannot be submitted gets the
            // same Invalid state error as a missing account.
            if (depositModel.registrationStatus == DepositModel.RDCRegistrationStatus.REGISTERED && account.isReady && deposit.canSubmit()) {
                // Constructor the message and field data
                val transport = FormEncoder.Transport
                val boundary = transport.boundary()

                // Open the connection to the post URL
                val postURL = String.format(
                    "%s/%s",
                    depositModel.baseUrl,
                    depositModel.getSetting("RDC_SETTING_URL_DEPOSIT_COMMIT")
                )
                // The Content-Type carries the same boundary that FormEncoder uses to separate the
                // fields, so both must come from this one boundary value.
                val connection: URLConnection = transport.open(URL(postURL))
                connection.setRequestProperty("Content-Type", transport.contentType(boundary))

                // Add fields to the message body
                val formEncoder = FormEncoder(connection.getOutputStream(), boundary)
                formEncoder.addField("requestor", account.requestor)
                formEncoder.addField("session", account.session)
                formEncoder.addField("timestamp", account.timestamp.toString())
                formEncoder.addField("routing", account.routing)
                formEncoder.addField("member", account.member)
                formEncoder.addField("account", account.accountNumber)
                formEncoder.addIntField("accountType", account.accountType.id)
                formEncoder.addField("MAC", account.mac)
                // Locale.US fixes the decimal point and two places regardless of the device
                // locale: a total of 12.5 is sent as 12.50.
                formEncoder.addField(
                    "amount",
                    String.format(Locale.US, "%.2f", deposit.total)
                )
                // A deposit without info throws here; the outer catch passes that exception to the
                // callback.
                formEncoder.addField(
                    "deposit_id",
                    String.format(Locale.US, "%d", deposit.info!!.depositId)
                )
                // The masked screen layout size is compared with LARGE: small and normal screens
                // send source 3, large and extra-large send 5.
                val screenSize = depositModel.context!!.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
                formEncoder.addField("source", if (screenSize < Configuration.SCREENLAYOUT_SIZE_LARGE) "3" else "5")
                formEncoder.addField("mode", if (depositModel.isTestMode) "test" else "prod")
                // Owners are joined with a vertical bar, so [A, B] is sent as A|B; the field is
                // left out when the list is empty.
                if (!account.jointOwners.isEmpty()) {
                    formEncoder.addField(
                        "jointOwners",
                        account.jointOwners.joinToString("|")
                    )
                }
                // Memo, actionId and actionDescription are each sent only when they have text;
                // null or empty values are left out of the form.
                if (deposit.info != null && !deposit.info!!.memo.isNullOrEmpty()) {
                    formEncoder.addField("memo", deposit.info!!.memo!!)
                }
                if (deposit.info != null && !deposit.info!!.actionId.isNullOrEmpty()) {
                    formEncoder.addField("actionId", deposit.info!!.actionId!!)
                }
                if (deposit.info != null && !deposit.info!!.actionDescription.isNullOrEmpty()) {
                    formEncoder.addField(
                        "actionDescription",
                        deposit.info!!.actionDescription!!
                    )
                }
                // The closing boundary must be written and the body stream closed before the
                // response is requested.
                formEncoder.finishBody()
                formEncoder.close()

                // Connect to the server
                connection.connect()

                // Certificate pinning
                val pinned = CertificatePinner.Companion.getInstance().isPinned(connection as HttpsURLConnection)
                // The reply is read only when the pin check passes; otherwise the callback gets a
                // pinning error and nothing is parsed.
                if (pinned) {
                    // Thread.interrupted also clears the thread's interrupt flag; an interrupt
                    // found here stops before the response is read.
                    if (Thread.interrupted()) {
                        callback?.onError(Exception("Thread interrupted"))
                        return
                    }

                    // Handle the response
                    val responseIn = connection.getInputStream()
                    if (depositModel.isDebug) {
                        val logMessage =
                            String.format("DepositCommitOperation: post %s", connection.url.toString())
                    }
                    val responseHandler = CommitResponseHandler()
                    // parse catches its own exceptions, and unparsable XML sets errorMessage, so
                    // it takes the error branch.
                    responseHandler.parse(responseIn)
                    val streamCloser = connection.getInputStream()
                    streamCloser.close()
                    // A non-null errorMessage comes from a failing status element or from a parse
                    // failure, and either one means no success callback and no broadcast.
                    if (responseHandler.errorMessage != null) {
                        callback?.onError(Exception(responseHandler.errorMessage))
                    } else {
                        callback?.onSuccess()

                        // Post results to the parent application
                        DepositModel.getInstance().context?.let {
                            // setPackage keeps the broadcast within the app's own package; the
                            // deposit ID and disposition sent with it are the values the handler
                            // just wrote into the model.
                            var resultIntent: Intent =
                                Intent("com.alvetec.deposit.CommitComplete").setPackage(it.packageName)
                            resultIntent.putExtra("depositId", depositModel.depositId)
                            resultIntent.putExtra(
                                "depositDisposition",
                                depositModel.getDepositDisposition()
                            )
                            resultIntent.putExtra("depositAccount", account.accountNumber)
                            resultIntent.putExtra(
                                "depositAccountType",
                                account.accountType
                            )
                            resultIntent.putExtra("depositAmount", deposit.total)
                            it.sendBroadcast(resultIntent)
                        }
                    }
                } else {
                    callback?.onError(Exception("Certificate pinning error"))
                }
            } else {
                callback?.onError(Exception("Invalid state"))
            }
        } catch (e: Exception) {
            // Any exception thrown before a callback was made, such as an I/O failure or a failed
            // cast to HttpsURLConnection, reaches the callback here.
            e.printStackTrace()
            callback?.onError(e)
        } finally {
            // Runs on every exit path, including the early returns, and releases the pinner
            // instance if one exists.
            CertificatePinner.Companion.getInstanceOrNull()?.releaseInstance()
        }
    }
}
