package accountpreferences

import androidx.lifecycle.ViewModelProvider
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController
import interactors.AccountPreferencesInteractor
import java.lang.ref.WeakReference
import navigators.AccountPreferencesNavigator
import presenters.AccountPreferencesPresenter

/**
 * Builds the preferences screen's presenter graph once per ViewModel lifetime and binds the
 * controller to that ViewModel.
 */
object AccountPreferencesLauncher {

    @JvmStatic
    fun show(controller : AccountPreferencesController) {
        val accountViewModel = ViewModelProvider(controller, ViewModelFactory())
                .get(AccountPreferencesViewModel::class.java)

        // The ViewModel survives configuration changes, so the presenter is built only on the
        // first show; later calls only give it a navigator over the new screen and rebind.
        if (accountViewModel.getPresenter() == null) {
            val interactor = AccountPreferencesInteractor()
            val presenter = AccountPreferencesPresenter()
            val navigator = AccountPreferencesNavigator(controller)
            presenter.setInteractor(interactor)
            presenter.setNavigator(navigator)
            accountViewModel.setPresenter(presenter)
            // A weak reference keeps the interactor from holding the ViewModel alive after it is
            // cleared.
            interactor.setViewModelReference(WeakReference(accountViewModel))
            presenter.start()
        } else {
            (accountViewModel.getPresenter() as AccountPreferencesPresenter)
                    .setNavigator(AccountPreferencesNavigator(controller))
        }

        controller.bindViewModel(accountViewModel)
    }
}
