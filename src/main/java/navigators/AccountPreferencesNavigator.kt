package navigators

import android.app.AlertDialog
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController
import java.lang.ref.WeakReference

/** Shows the account preferences screen's messages over it, while it is there. */
class AccountPreferencesNavigator(controller: AccountPreferencesController) {
    private val controller = WeakReference(controller)

    fun showError(message: String) {
        controller.get()?.takeUnless { it.isFinishing }?.let {
            AlertDialog.Builder(it).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
        }
    }
}
