/*
 * Lets a TransformCallback register for matrix and bounds changes.
 */
package shapes

interface TransformCallbackHost {
    fun addTransformCallback(transformCallback: TransformCallback)
}
