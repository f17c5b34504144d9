/*
 * Posts to profile-switch/unlink through BankTask, building its own request body instead of
 * sending the request object as it is.
 */
package tasks

import android.content.Context
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import com.banking.core.models.request.settings.toggleprofile.UserProfileRequestBody
import com.google.gson.JsonObject

/** Asks the bank to unlink the profiles of the body from the signed-in one. */
class ProfileUnlinkTask(
    private val context: Context, private val authId: String?, private val fiid: String?,
    private val body: UserProfileRequestBody, private val listener: CommandListener
) {
    interface CommandListener {
        fun onSuccess()
        fun onFailure(error: ErrorDataContainer)
    }

    /**
     * Only linkedUserProfiles is taken from the body. The reply is read as a plain JsonObject and
     * thrown away, so success carries no data to the listener.
     */
    fun execute() = BankTask(context, "profile-switch/unlink",
        mapOf("authId" to authId, "fiid" to fiid, "linkedUserProfiles" to body.linkedUserProfiles),
        JsonObject::class.java, { listener.onSuccess() }, listener::onFailure).execute()
}
