/*
 * Flattens a State JSON object keyed by its type name before the generated State serializer
 * decodes it. Any other JSON element passes through unchanged.
 */
package app.serialization

import com.appmattus.certificatetransparency.internal.loglist.model.v3.State

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonTransformingSerializer

internal class StateSerializer : JsonTransformingSerializer<State>(State.serializer()) {
    override fun transformDeserialize(element: JsonElement): JsonElement {
        if (element is JsonObject) {
            // The single wrapping key becomes the "type" field of the inner object
            val key = element.keys.first()
            // For example, {"a":{"t":1}} becomes {"t":1,"type":"a"}. An empty object makes first()
            // throw, and a non-object inner value fails the cast.
            return JsonObject((element[key] as JsonObject) + ("type" to JsonPrimitive(key)))
        }
        return element
    }
}
