/*
 * Turns the "extraData" entry of a React map into a JSON string. It returns null when the map is
 * null, the key is missing, its value is JSON null, or writing fails.
 */
package react.support

import android.util.JsonWriter
import com.facebook.react.bridge.JsonWriterHelper
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import java.io.IOException
import java.io.StringWriter

object ExtraDataSerializer {
    @JvmStatic
    fun serialize(metadata: ReadableMap?): String? {
        if (metadata != null && metadata.hasKey("extraData") && metadata.getType("extraData") != ReadableType.Null) {
            try {
                val stringWriter = StringWriter()
                val jsonWriter = JsonWriter(stringWriter)
                JsonWriterHelper.value(jsonWriter, metadata.getDynamic("extraData"))
                // Closing the JsonWriter flushes its output into the StringWriter before the text
                // is read.
                jsonWriter.close()
                stringWriter.close()
                return stringWriter.toString()
            } catch (ex: IOException) {
                return null
            }
        }
        return null
    }
}
