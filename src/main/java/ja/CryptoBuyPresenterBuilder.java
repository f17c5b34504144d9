package ja;

import ga.CryptoBuyNavigator;
import ka.WeakViewModelHolder;

/**
 * The crypto buy presenter: it reaches its view model through a weak holder and leaves the screen through its
 * navigator.
 */
public class CryptoBuyPresenterBuilder {

    private WeakViewModelHolder viewModelHolder;
    private CryptoBuyNavigator navigator;

    public void setViewModelHolder(WeakViewModelHolder viewModelHolder) {
        this.viewModelHolder = viewModelHolder;
    }

    public void setNavigator(CryptoBuyNavigator navigator) {
        this.navigator = navigator;
    }
}
