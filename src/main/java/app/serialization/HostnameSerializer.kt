/*
 * Reads a JSON string into a Hostname by passing the decoded text straight to its constructor.
 * Writing a Hostname back out is not supported and throws.
 */
package app.serialization

import com.appmattus.certificatetransparency.internal.loglist.model.v3.Hostname

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class HostnameSerializer : KSerializer<Hostname> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("Hostname", PrimitiveKind.STRING)
    override fun deserialize(decoder: Decoder): Hostname = Hostname(decoder.decodeString())
    override fun serialize(encoder: Encoder, value: Hostname) {
        // Encoding always fails, so this serializer can only be used to parse data.
        throw IllegalStateException("Serialization not supported")
    }
}
