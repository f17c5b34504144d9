package models

/** An account as the bank lists it. */
data class AccountViewModel(val accountId: String, val name: String, val number: String)

/** The texts of the preferences screen. */
data class LocalizationViewModel(val title: String)

/** The accounts' preferences in the order they are shown. */
data class PreferenceViewModel(val preferences: List<AccountPreference>)
