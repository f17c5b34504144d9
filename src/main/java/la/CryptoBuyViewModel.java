package la;

import androidx.lifecycle.ViewModel;

import ja.CryptoBuyPresenterBuilder;

/**
 * The crypto buy screen's view model; it keeps the presenter across configuration changes.
 */
public class CryptoBuyViewModel extends ViewModel {

    private CryptoBuyPresenterBuilder presenter;

    public CryptoBuyPresenterBuilder getPresenter() {
        return presenter;
    }

    public void setPresenter(CryptoBuyPresenterBuilder presenter) {
        this.presenter = presenter;
    }
}
