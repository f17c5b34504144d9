/*
 * Declares the settings a shape drawer takes: points, drawing and fill switches, edge repeat,
 * radius, opacity, clipping, stroke.
 */
package shapes

interface ShapeRenderer {

    fun setPointValues(pointValues: FloatArray?)
    fun setDrawingEnabled(drawingEnabled: Boolean)
    fun setFilled(filled: Boolean)
    fun setRepeatEdgePixels(repeatEdgePixels: Boolean)
    fun setCornerRadius(cornerRadius: Float)
    fun setOpacity(alpha: Float)
    fun setClipEnabled(clipEnabled: Boolean)
    fun setStroke(color: Int, width: Float)
}
