/*
 * Declares how a list of account preferences is filled, updated, shown and emptied.
 */
package accountpreferences

import models.AccountPreference

interface PreferenceListView {

    fun setPreferences(preferenceModels: List<AccountPreference>)
    fun updatePreference(preferenceModel: AccountPreference)
    fun showPreference(preferenceModel: AccountPreference)
    fun clear()
}
