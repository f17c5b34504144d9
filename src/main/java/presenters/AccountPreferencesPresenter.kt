/*
 * Forwards the account preferences screen's actions to the interactor, and shows each error the
 * interactor reports through the navigator. Both collaborators are lateinit. setInteractor must
 * run before start or any save, and setNavigator before any error comes back; otherwise Kotlin
 * throws UninitializedPropertyAccessException.
 */
package presenters

import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import interactors.AccountPreferencesInteractor
import models.AccountPreference
import navigators.AccountPreferencesNavigator

/** The account preferences screen's actions: load, edit mode, and saving a nickname, a visibility or the order. */
class AccountPreferencesPresenter : Presenter {
    private lateinit var interactor: AccountPreferencesInteractor
    private lateinit var navigator: AccountPreferencesNavigator

    fun setInteractor(interactor: AccountPreferencesInteractor) {
        this.interactor = interactor
    }

    fun setNavigator(navigator: AccountPreferencesNavigator) {
        this.navigator = navigator
    }

    override fun start() = interactor.load(::showError)

    fun setEditing(editing: Boolean) = interactor.setEditing(editing)

    fun saveNickname(preference: AccountPreference) = interactor.saveNickname(preference, ::showError)

    fun saveVisibility(preference: AccountPreference) = interactor.saveVisibility(preference, ::showError)

    fun saveOrder(preferences: List<AccountPreference>) = interactor.saveOrder(preferences, ::showError)

    /**
     * A null errorMessage becomes an empty string, so the dialog still opens, only without text.
     */
    private fun showError(error: ErrorDataContainer) = navigator.showError(error.errorMessage ?: "")
}
