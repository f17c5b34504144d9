/*
 * Gets the crypto-buy view model scoped to a controller, attaches a presenter wired with a
 * navigator and a weak view model reference, then passes the view model to the controller.
 */
package flow.cryptobuy

import androidx.lifecycle.ViewModelProvider
import com.banking.nydig.flow.buy.controller.CryptoBuyController
import ga.CryptoBuyNavigator
import ja.CryptoBuyPresenterBuilder
import ka.WeakViewModelHolder
import la.CryptoBuyViewModel
import la.CryptoBuyViewModelFactory
import java.lang.ref.WeakReference

object CryptoBuyViewModelBinder {

  @JvmStatic
  fun bindViewModel(controller: CryptoBuyController) {
    // With the controller as owner, the provider returns the same instance on later calls, so the
    // presenter set below is kept.
    val viewModel =
      ViewModelProvider(controller, CryptoBuyViewModelFactory())[CryptoBuyViewModel::class.java]

    // Wire up the presenter only when the view model does not have one yet
    if (viewModel.getPresenter() == null) {
      val viewModelHolder = WeakViewModelHolder()
      val presenter = CryptoBuyPresenterBuilder()
      val navigator = CryptoBuyNavigator(controller)
      presenter.setViewModelHolder(viewModelHolder)
      presenter.setNavigator(navigator)
      viewModel.setPresenter(presenter)

      viewModelHolder.setViewModelReference(WeakReference(viewModel))
    }

    controller.setViewModel(viewModel)
  }

}
