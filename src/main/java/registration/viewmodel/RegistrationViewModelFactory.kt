/*
 * Supplies RegistrationViewModel to the ViewModel provider and rejects any other requested class.
 */
package registration.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class RegistrationViewModelFactory: ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Also matches when a supertype such as ViewModel is requested.
        if(modelClass.isAssignableFrom(RegistrationViewModel::class.java)) return RegistrationViewModel() as T
        else throw  IllegalArgumentException("Unknown ViewModel class")
    }
}
