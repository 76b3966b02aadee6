/*
 * Wraps a NewMobileAction in a serializable task. fromMap re-encodes a flat string map as JSON,
 * decodes it into the event, and fills its device and app fields before wrapping it. toJsonString
 * emits the event through toBase64.
 */
package app.ixvanex.strict

import com.lordaren.ixvanex.lib.strict.vo.NewMobileAction
import com.lordaren.ixvanex.lib.strict.vo.toBase64
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

@Serializable
@SerialName("com.lordaren.ixvanex.lib.strict.StrictEventTask")
class StrictEventTask private constructor(
    private val event: NewMobileAction
) {
    fun toJsonString() = event.toBase64()
    companion object {
        fun fromMap(map: Map<String, String>): StrictEventTask {
            val data = Json.encodeToString(
                MapSerializer(String.serializer(), String.serializer()),
                map
            )
            // The lenient decoder keeps map entries with no matching event property from throwing.
            // A new decoder instance is built on every call.
            val json = Json { ignoreUnknownKeys = true }
            //创建事件对象
            val event = json.decodeFromString(NewMobileAction.serializer(), data)
            event.fillEventFields()
            return StrictEventTask(event)
        }
    }
}
