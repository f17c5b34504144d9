/*
 * Each request goes out through BankTask; a save that fails undoes its local change before the
 * error is passed on. Every reply or error then ends in publish, which stamps the editing flag on
 * each preference and pushes a fresh PreferenceViewModel to the view model, hiding the loading
 * indicator that send showed. The view model is held weakly, so while it is unset or collected,
 * requests still run but nothing is shown. setViewModelReference must come before load for the
 * loaded list to appear.
 */
package interactors

import accountpreferences.AccountPreferencesViewModel
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import com.banking.bankinglibrary.utils.Utils
import com.google.gson.JsonObject
import java.lang.ref.WeakReference
import models.AccountPreference
import models.AccountViewModel
import models.PreferenceViewModel
import tasks.BankTask

/**
 * Loads the accounts' preferences from the bank, sends each change, and shows the outcome through the view model.
 * A change the bank refuses is taken back.
 */
class AccountPreferencesInteractor {
    private var viewModelReference: WeakReference<AccountPreferencesViewModel>? = null
    private var preferences = listOf<AccountPreference>()
    private var editing = false

    fun setViewModelReference(reference: WeakReference<AccountPreferencesViewModel>) {
        viewModelReference = reference
    }

    fun load(onError: (ErrorDataContainer) -> Unit) {
        // The reply's single nicknameMaxLength is passed to every preference built from it: a
        // reply with 20 and two entries yields two AccountPreference objects that both get 20.
        send("account-preferences", JsonObject(), onError) { reply ->
            val maxLength = reply.get("nicknameMaxLength").asInt
            preferences = reply.getAsJsonArray("preferences").map { it.asJsonObject }.map {
                AccountPreference(AccountViewModel(it.get("accountId").asString, it.get("name").asString,
                    it.get("number").asString), it.get("nickname").asString, it.get("visible").asBoolean, maxLength)
            }
        }
    }

    fun setEditing(editing: Boolean) {
        this.editing = editing
        // The view model switches mode first; publish then gives every row the same isEditable
        // value.
        viewModelReference?.get()?.run { if (editing) enableEditing() else disableEditing() }
        publish()
    }

    /** Sends a valid new nickname; an invalid one is dropped. */
    fun saveNickname(preference: AccountPreference, onError: (ErrorDataContainer) -> Unit) {
        if (!preference.isNicknameValid) {
            // An invalid nickname never reaches the bank: it is reverted locally, and publish
            // redraws the rows with the old nickname.
            preference.revertNickname()
            publish()
            return
        }
        // The error path reverts before calling onError, so the caller's error handling already
        // sees the old nickname; publish runs afterwards either way through send.
        send("account-preferences/update", update(preference), { preference.revertNickname(); onError(it) }) {
            preference.nicknameSaved()
        }
    }

    /**
     * On failure the visibility is toggled once more, flipping the preference's shown state back
     * before onError runs.
     */
    fun saveVisibility(preference: AccountPreference, onError: (ErrorDataContainer) -> Unit) =
        send("account-preferences/update", update(preference), { preference.toggleShowHide(); onError(it) }) {}

    fun saveOrder(ordered: List<AccountPreference>, onError: (ErrorDataContainer) -> Unit) {
        // The new order is shown at once, and the old list is kept so a failure can restore it.
        val previous = preferences
        preferences = ordered
        send("account-preferences/order", mapOf("accountIds" to ordered.map { it.account.accountId }),
            { preferences = previous; onError(it) }) {}
    }

    private fun update(preference: AccountPreference) = mapOf("accountId" to preference.account.accountId,
        "nickname" to preference.nickname(), "visible" to preference.isVisible)

    private fun send(path: String, body: Any, onError: (ErrorDataContainer) -> Unit, onReply: (JsonObject) -> Unit) {
        // Loading is shown before the task starts; onReply or onError runs before publish, so
        // publish shows the updated list and hides loading.
        viewModelReference?.get()?.showLoading()
        BankTask(Utils.getAppContext(), path, body, JsonObject::class.java, { onReply(it); publish() },
            { onError(it); publish() }).execute()
    }

    private fun publish() {
        preferences.forEach { it.isEditable = editing }
        viewModelReference?.get()?.run {
            setPreference(PreferenceViewModel(preferences))
            hideLoading()
        }
    }
}
