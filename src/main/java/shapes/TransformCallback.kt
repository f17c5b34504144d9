/*
 * Notified with the new matrix or bounds when either changes.
 */
package shapes

import android.graphics.Matrix
import android.graphics.RectF

interface TransformCallback {
    fun onMatrixChanged(transform: Matrix)
    fun onBoundsChanged(bounds: RectF)
}
