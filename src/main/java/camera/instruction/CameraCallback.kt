/*
 * Declares the two outcomes a capture reports: completion or failure.
 */
package camera.instruction

interface CameraCallback {
	fun onCaptureComplete()
	fun onCaptureFailed()
}
