/*
 * Declares the calls that set account-preferences screen state: loading, dirty, editing, account
 * and selected account, localization, numeric state, visibility, account type and preferences.
 * AccountPreferencesViewModel implements each of them by posting a value to a LiveData.
 */
package accountpreferences

import models.AccountViewModel
import models.LocalizationViewModel
import models.PreferenceViewModel

interface AccountPreferencesView {
    fun showLoading()
    fun hideLoading()
    fun setModelId(modelId : String)
    fun markDirty()
    fun clearDirty()
    fun setAccount(viewModel: AccountViewModel?)
    fun setState(state: Int)
    fun setLocalization(localizationViewModel: LocalizationViewModel)
    fun disableEditing()
    fun enableEditing()
    fun setSelectedAccount(viewModel: AccountViewModel?)
    fun setPreference(viewModel: PreferenceViewModel)
    fun setVisible(isVisible: Boolean)
    fun setExternalAccount(isExternalAccount: Boolean)
    fun clearAccountTypes()
    fun setPendingPreference(viewModel: PreferenceViewModel)
    fun setSelectedPreference(viewModel: PreferenceViewModel)
}
