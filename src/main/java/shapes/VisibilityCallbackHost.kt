/*
 * Lets a VisibilityCallback register for visibility and draw notices.
 */
package shapes

interface VisibilityCallbackHost {
    fun addVisibilityCallback(visibilityCallback: VisibilityCallback)
}
