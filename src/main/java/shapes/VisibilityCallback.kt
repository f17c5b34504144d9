/*
 * Notified when visibility toggles and when a draw happens.
 */
package shapes

interface VisibilityCallback {
    fun onVisibilityChanged(visible: Boolean)
    fun onDraw()
}
