/*
 * Creates AccountPreferencesViewModel instances for ViewModelProvider, as
 * AccountPreferencesLauncher uses.
 */
package accountpreferences

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory : ViewModelProvider.Factory {

    override fun <T: ViewModel> create(modelClass: Class<T>) : T {
        // True for that class or any supertype, such as ViewModel; any other class throws.
        if (modelClass.isAssignableFrom(AccountPreferencesViewModel::class.java)) {
            return AccountPreferencesViewModel() as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
