/*
 * Lifecycle-aware contract for setting camera mode, capturing, dismissing and finishing preview.
 */
package camera.instruction

import androidx.lifecycle.LifecycleOwner

interface CameraInstructionView : LifecycleOwner {
	fun setCameraMode(isFront: Boolean, autoMode: Boolean)
	fun startCapture()
	fun dismiss()
	fun finishPreview()
}
