/*
 * Gives ViewModelProvider a new CryptoBuyViewModel when the requested class can hold one; any
 * other class makes create throw.
 */
package la;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Creates the crypto buy view model.
 */
public class CryptoBuyViewModelFactory implements ViewModelProvider.Factory {

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom is also true for ViewModel itself, so asking for that type gets a
        // CryptoBuyViewModel too.
        if (modelClass.isAssignableFrom(CryptoBuyViewModel.class)) {
            return modelClass.cast(new CryptoBuyViewModel());
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
