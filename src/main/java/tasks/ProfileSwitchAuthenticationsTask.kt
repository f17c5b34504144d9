/*
 * Sends the body through BankTask to profile-switch/authentications. On success it writes the new
 * profile's token and identity into the shared UserSession and only then tells the listener.
 * Errors go straight to the listener.
 */
package tasks

import android.content.Context
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import com.banking.core.models.request.settings.toggleprofile.UserProfileSwitchAuthenticationsRequestBody
import com.banking.core.models.response.settings.toggleprofile.UserProfileSwitchAuthenticationsResponseModel
import session.UserSession

/** Signs in to the linked profile with the one-time passcode; on success the session is that profile's. */
class ProfileSwitchAuthenticationsTask(
    private val context: Context, private val listener: CommandListener,
    private val body: UserProfileSwitchAuthenticationsRequestBody
) {
    interface CommandListener {
        fun onSuccess(response: UserProfileSwitchAuthenticationsResponseModel)
        fun onFailure(error: ErrorDataContainer)
    }

    fun execute() = BankTask(context, "profile-switch/authentications", body,
        UserProfileSwitchAuthenticationsResponseModel::class.java, { response ->
            val session = UserSession.getInstance()
            // Once the token is replaced, any BankTask built afterwards carries the switched
            // profile's Bearer token.
            session.accessToken = response.accessToken
            session.switchedUserName = body.userName
            // The reply's user type fills both the switched user type and the profile type.
            session.switchedUserType = response.userType
            session.profileType = response.userType
            session.setProfileSwitched(true)
            // The session is fully updated before this call, so the listener can already read the
            // new profile's state.
            listener.onSuccess(response)
        }, listener::onFailure).execute()
}
