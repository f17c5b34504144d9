/*
 * Soft input event sent when the keyboard appears, carrying its height.
 */
package keyboard.events

class SoftInputShownEvent(surfaceId: Int, viewTag: Int, softInputHeight: Int) : SoftInputEvent(surfaceId, viewTag, softInputHeight) {
	public override fun getEventName(): String {
		return EVENT_NAME
	}

	companion object {
		const val EVENT_NAME = "topSoftInputShown"
	}
}
