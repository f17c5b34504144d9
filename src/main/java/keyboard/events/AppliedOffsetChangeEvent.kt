/*
 * React Native view event that reports the keyboard offset applied to a view. The surface and view
 * tag passed to Event identify the target. getEventData returns a map holding the single integer
 * under the key "appliedOffset".
 */
package keyboard.events

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

class AppliedOffsetChangeEvent(surfaceId: Int, viewTag: Int, appliedOffset: Int) : Event<AppliedOffsetChangeEvent>(surfaceId, viewTag) {

	@JvmField
	val appliedOffset: Int = appliedOffset

	companion object {
		const val EVENT_NAME = "topSoftInputAppliedOffsetChange"
	}

	fun serializeEventData(): WritableMap {
		val eventData = Arguments.createMap()
		eventData.putInt("appliedOffset", appliedOffset)
		return eventData
	}

	public override fun getEventData(): WritableMap {
		return serializeEventData()
	}

	public override fun getEventName(): String {
		return EVENT_NAME
	}
}
