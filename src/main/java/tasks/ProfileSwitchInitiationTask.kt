/*
 * Sends the body to profile-switch/initiation through BankTask and hands the typed reply, or the
 * error, straight to the listener. Unlike the authentication step, it leaves UserSession
 * unchanged.
 */
package tasks

import android.content.Context
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import com.banking.core.models.request.settings.toggleprofile.UserProfileSwitchInitiationRequestBody
import com.banking.core.models.response.settings.toggleprofile.UserProfileSwitchInitiationResponseModel

/** Asks the bank for the one-time passcode that signs in to the linked profile. */
class ProfileSwitchInitiationTask(
    private val context: Context, private val listener: CommandListener,
    private val body: UserProfileSwitchInitiationRequestBody
) {
    interface CommandListener {
        fun onSuccess(response: UserProfileSwitchInitiationResponseModel)
        fun onFailure(error: ErrorDataContainer)
    }

    /**
     * Only queues the request; the result comes later on the main thread through the listener.
     */
    fun execute() = BankTask(context, "profile-switch/initiation", body,
        UserProfileSwitchInitiationResponseModel::class.java, listener::onSuccess, listener::onFailure).execute()
}
