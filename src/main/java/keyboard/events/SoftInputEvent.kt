/*
 * Base React Native event for soft keyboard changes. It sends the keyboard height as the only
 * payload, under "softInputHeight". Subclasses supply just the event name.
 */
package keyboard.events

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

abstract class SoftInputEvent(surfaceId: Int, viewTag: Int, softInputHeight: Int) : Event<SoftInputEvent>(surfaceId, viewTag) {
	@JvmField
	val softInputHeight: Int = softInputHeight

	private fun serializeEventData(): WritableMap {
		val eventData = Arguments.createMap()
		eventData.putInt("softInputHeight", softInputHeight)
		return eventData
	}

	public override fun getEventData(): WritableMap {
		return serializeEventData()
	}
}
