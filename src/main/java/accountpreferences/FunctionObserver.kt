/*
 * Wraps a Kotlin function as a LiveData Observer and exposes it as its function delegate, so
 * wrappers compare by the function they hold.
 */
package accountpreferences

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

    override fun onChanged(value: T) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    // Two adapters are equal when they wrap the same function
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    /**
     * Hashes the delegate to agree with equals, keeping equal wrappers in one hash bucket.
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
