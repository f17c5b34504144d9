/*
 * Retry policy that never retries. Callers must check canRetry first, because getDelay and
 * updateDelay always throw IllegalStateException. copy returns the same shared stateless instance.
 */
package retry

class NoRetryPolicy : RetryPolicy {

    override fun canRetry(): Boolean {
        return false
    }

    override fun getDelay(): Int {
        throw IllegalStateException("Should not retrieve delay as canRetry is: ${canRetry()}")
    }

    override fun updateDelay(): RetryPolicy {
        throw IllegalStateException("Should not update as canRetry is: ${canRetry()}")
    }

    override fun copy(): RetryPolicy {
        return this
    }

    companion object {
        @JvmField
        val instance = NoRetryPolicy()
    }
}
