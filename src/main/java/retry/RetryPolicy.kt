package retry

/**
 * Whether and when a failed operation is tried again.
 */
interface RetryPolicy {
    fun canRetry(): Boolean

    fun getDelay(): Int

    fun updateDelay(): RetryPolicy

    fun copy(): RetryPolicy
}
