package ka;

import java.lang.ref.WeakReference;

import la.CryptoBuyViewModel;

/**
 * Holds the crypto buy view model weakly, so that its presenter does not keep it reachable.
 */
public class WeakViewModelHolder {

    private WeakReference<CryptoBuyViewModel> viewModelReference = new WeakReference<>(null);

    public void setViewModelReference(WeakReference<CryptoBuyViewModel> viewModelReference) {
        this.viewModelReference = viewModelReference;
    }
}
