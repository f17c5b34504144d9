/*
 * Parses a JSON string into an OkHttp HttpUrl with toHttpUrl. Encoding is not supported and throws
 * IllegalStateException.
 */
package app.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

internal class HttpUrlSerializer : KSerializer<HttpUrl> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("HttpUrl", PrimitiveKind.STRING)
    /**
     * toHttpUrl throws IllegalArgumentException on text that is not a valid http or https URL, so
     * malformed input fails decoding instead of yielding null.
     */
    override fun deserialize(decoder: Decoder): HttpUrl = decoder.decodeString().toHttpUrl()
    override fun serialize(encoder: Encoder, value: HttpUrl) {
        throw IllegalStateException("Serialization not supported")
    }
}
