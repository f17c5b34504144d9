package banking.profileswitch

import android.text.TextUtils

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserProfileConfiguration
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.worker.LogoutWorker
import com.banking.core.models.request.settings.toggleprofile.AdditionalInfo
import com.banking.core.models.request.settings.toggleprofile.Entry
import com.banking.core.models.request.settings.toggleprofile.UserProfileRequestBody
import com.banking.core.models.request.settings.toggleprofile.UserProfileSwitchAuthenticationsRequestBody
import com.banking.core.models.request.settings.toggleprofile.UserProfileSwitchInitiationRequestBody
import com.banking.core.models.response.settings.toggleprofile.UserProfileSwitchAuthenticationsResponseModel
import com.banking.core.models.response.settings.toggleprofile.UserProfileSwitchInitiationResponseModel
import com.google.android.gms.common.util.CollectionUtils

import tasks.ProfileSwitchAuthenticationsTask
import tasks.ProfileSwitchInitiationTask
import tasks.ProfileUnlinkTask

import session.UserSession

import java.util.Objects

import vault.CredentialVault
import vault.VaultNameBuilder

import storage.keys.StorageKeys

import logging.Logger

/**
 * The class processes linking, switching, and unlinking of profile.
 */
object ProfileSwitchManager {
    /**
     * This function builds the additional information for the Profile switch initiate request.
     * If there is a profile linked then the target user name and type are taken from the user session, else they are empty.
     */
    private fun buildAdditionalInfo(
        targetDeviceId: String,
        linkedUserProfile: UserProfileConfiguration.LinkedUserProfile?
    ): AdditionalInfo {

        Logger.debug("Getting Additional Info for User Profile Switch Initiation process. ")
        // With no linked profile, the target name and type are sent as empty strings rather than
        // being omitted.
        var userName = ""
        var userType = ""
        // if there is a linked profile then user name and type are taken from the user session
        linkedUserProfile?.let {
            // Throws NullPointerException if the session has no switched flag. This is only read
            // when a linked profile is given.
            val isProfileSwitched = UserSession.getInstance().getProfileSwitched()!!
            userName = getUserNameForSwitch(isProfileSwitched)
            userType = getUserTypeForSwitch(isProfileSwitched)
        }
        val additionalInfoEntries = mutableListOf<Entry>()
        // The keys are the names the server reads. The entry order is name, type, then device id.
        additionalInfoEntries.add(Entry("targetUserName", userName))
        additionalInfoEntries.add(Entry("targetUserType", userType))
        CredentialVault.getVaultName()
        additionalInfoEntries.add(Entry("targetUserDeviceId", targetDeviceId))
        return AdditionalInfo(additionalInfoEntries)
    }

    /**
     * This function gets the user name for the switch.
     */
    fun getUserNameForSwitch(isProfileSwitched: Boolean) =
        if (isProfileSwitched) {
            // The switched flag selects the switched-to identity. Each getter throws
            // NullPointerException if its session value is null.
            UserSession.getInstance().getSwitchedUserName()!!
        } else {
            UserSession.getInstance().getUserName()!!
        }

    /**
     * This function gets the user type for the switch.
     */
    fun getUserTypeForSwitch(isProfileSwitched: Boolean) =
        if (isProfileSwitched) {
            UserSession.getInstance().getSwitchedUserType()!!
        } else {
            UserSession.getInstance().getUserType()!!
        }

    /**
     * This function extracts the last login date from a UserProfileSwitchAuthenticationsResponseModel.
     * The last login date is found in the entry with the key "lastLoginDate" within the response's additional information.
     *
     * @param response The UserProfileSwitchAuthenticationsResponseModel containing authentication details.
     * @return The extracted last login date as a [String], or an empty string if it cannot be found.
     */
    fun extractLastLoginDate(response: UserProfileSwitchAuthenticationsResponseModel?): String {
        // A null response or an empty entry list yields "" instead of throwing.
        if (response == null || response.additionalInfo.entry.isEmpty()) {
            Logger.warn("Response or entry list is null or empty. Cannot process further.")
            return ""
        }

        // Ensure we are using the entry list directly from the response
        val entryList = response.additionalInfo.entry

        // Check if 'lastLoginDate' exists in the response
        return if (entryList.stream()
                .anyMatch { entry -> "lastLoginDate" == entry.key }
        ) {
            // With duplicate "lastLoginDate" entries, findFirst keeps list order, so the first one
            // wins.
            Logger.info("Last Login Date found in the response")

            // Extract the value associated with 'lastLoginDate'
            val lastLoginDateEntry = entryList.stream()
                .filter { entry -> "lastLoginDate" == entry.key }
                .findFirst()
            if (lastLoginDateEntry.isPresent) {
                // Objects.toString maps a null value to "", so the returned date is never null.
                val lastLoginDate = Objects.toString(lastLoginDateEntry.get().value, "") // Safely retrieve the value
                Logger.debug("Last Login Date: %s", lastLoginDate)
                lastLoginDate!!
            } else {
                Logger.warn("Last Login Date entry was expected but not found.")
                ""
            }
        } else {
            Logger.info("Last Login Date not found in the response")
            ""
        }
    }

    /**
     * This function builds the authentication request body for user profile switching.
     * It includes additional information about the target device and the original user.
     */
    private fun buildAuthenticationRequestBody(
        targetDeviceId: String,
        originalUserUserName: String,
        oneTimePasscode: String,
        userName: String
    ): UserProfileSwitchAuthenticationsRequestBody {
        Logger.debug("Create User Profile Switch Authentication Request body.")
        val additionalInfoEntriesAuthentications = mutableListOf<Entry>()
        // Adding entry for the original user
        additionalInfoEntriesAuthentications.add(
            Entry("originalUserName", originalUserUserName)
        )
        // Only the original user's name goes into the additional info; the target identity travels
        // in the body fields. A null converted FIID throws before the body is built.
        val additionalInfoAuthentications = AdditionalInfo(additionalInfoEntriesAuthentications)
        // Retrieving the FIID from utils
        val fiid = Utils.convertFIIDfromDIFormat(Utils.getString(R.string.fiid))
        // Creating the authentication request model with necessary data
        return UserProfileSwitchAuthenticationsRequestBody(
            additionalInfoAuthentications,
            targetDeviceId,
            fiid!!,
            oneTimePasscode,
            "MOBILE_APP",
            userName
        )
    }

    /**
     * This function schedules a logout worker using WorkManager.
     */
    fun scheduleLogoutWorker() {
        // Nothing is scheduled when no user is logged in.
        if (Utils.isLoggedIn()) {
            val logoutWorkRequest =
                OneTimeWorkRequest.Builder(LogoutWorker::class.java)
                    .build()
            // With a unique name and KEEP, an already pending or running worker under this name is
            // kept and the new request is dropped, so repeated calls queue at most one logout.
            WorkManager.getInstance(Utils.getAppContext()).enqueueUniqueWork(
                "profile-manager-logout-worker",
                ExistingWorkPolicy.KEEP,
                logoutWorkRequest
            )
        }
    }

    /**
     * This function starts the authentication for profile switching.
     * It sets up login session info and initiates the profile switch authentication process.
     */
    fun startProfileSwitchAuthentications(
        targetDeviceId: String,
        switchInitializingUserUserName: String,
        response: UserProfileSwitchInitiationResponseModel,
        profileSwitchAuthenticationsCommandListener: ProfileSwitchAuthenticationsTask.CommandListener
    ) {
        // Storing the login session info before starting the authentication process
        UserSession.getInstance().setLoginSessionInfo(Utils.getLoginSessionInfo())
        // Building the request body for the profile switch authentication process
        val profileSwitchAuthenticationsRequestBody =
            buildAuthenticationRequestBody(
                targetDeviceId, switchInitializingUserUserName,
                response.oneTimePasscode, response.userName
            )
        // Reset the profile switched flag before starting the switch authentication
        UserSession.getInstance().setProfileSwitched(false)
        // Executing the profile switch authentication task
        ProfileSwitchAuthenticationsTask(
            Utils.getAppContext(), profileSwitchAuthenticationsCommandListener,
            profileSwitchAuthenticationsRequestBody
        ).execute()
    }

    /**
     * This function initiates the profile switching process by creating a request body
     * for the profile switch initiation and executing the [ProfileSwitchInitiationTask].
     */
    fun startProfileSwitchInitiation(
        targetDeviceId: String,
        linkedUserProfile: UserProfileConfiguration.LinkedUserProfile?,
        currentProfileUserName: String,
        profileSwitchInitiationCommandListener: ProfileSwitchInitiationTask.CommandListener
    ) {
        Logger.debug("Initiating User Profile Switch Initiation process.")

        // Building the additional info required for the switch
        val additionalInfo = buildAdditionalInfo(targetDeviceId, linkedUserProfile)

        // Retrieving FIID using a utility function
        val fiid = Utils.convertFIIDfromDIFormat(Utils.getString(R.string.fiid))
        // Creating the profile switch initiation request body with all required parameters
        val profileSwitchInitiationRequestBody =
            UserProfileSwitchInitiationRequestBody(
                "MOBILE_APP", additionalInfo, fiid,
                currentProfileUserName
            )

        // Executing the profile switch initiation task with the listener and request body
        ProfileSwitchInitiationTask(
            Utils.getAppContext(), profileSwitchInitiationCommandListener,
            profileSwitchInitiationRequestBody
        ).execute()
    }

    /**
     * This function sends an unlink request to remove the linked profile from the device.
     * It creates a request body containing the linked profile details
     * and executes the ProfileUnlinkTask to process the unlinking.
     */
    fun sendUnlinkRequest(
        linkedUserProfile: UserProfileRequestBody.LinkedUserProfile,
        profileUnlinkCommandListener: ProfileUnlinkTask.CommandListener
    ) {
        Logger.debug("Sending Unlinking profile request...")
        // The request body always carries exactly one profile, wrapped in a list.
        val profiles: MutableList<UserProfileRequestBody.LinkedUserProfile> =
            CollectionUtils.listOf(linkedUserProfile)
        // Creating the request body using the List of LinkedUserProfile.
        val profileRequestBody =
            UserProfileRequestBody.LinkedUserProfiles(profiles)
        val userProfileRequestBody =
            UserProfileRequestBody(profileRequestBody)
        // Executing the ProfileUnlinkTask with the necessary parameters:
        // - The application context
        // - The auth ID retrieved from the user session
        // - The FIID retrieved from Utils
        // - The user profile request body
        // - The command listener to handle callbacks
        ProfileUnlinkTask(
            Utils.getAppContext(), UserSession.getInstance().getAuthId(),
            Utils.convertFIIDfromDIFormat(Utils.getString(R.string.fiid)), userProfileRequestBody,
            profileUnlinkCommandListener
        ).execute()
    }
    
    /**
     * This function removes the profile that is linked to the device by clearing the device credentials from the Vault
     * and reset the linked profiles list.
     */
    fun unlinkProfileFromDevice(targetDeviceId: String?, userProfileConfiguration: UserProfileConfiguration) {

        Logger.debug("Unlinking user profile from device...")
        // TextUtils.isEmpty treats null and "" alike. In that case no vault is deleted, but the
        // linked-profile fields below are still cleared.
        if (TextUtils.isEmpty(targetDeviceId)) {
            Logger.error(
                "No targetDeviceId/ConsumerKey found in the vault to unlink the profile on this device "
                        + "probably profile was linked on another device."
            )
        } else {
            Logger.debug("TargetDeviceId/ConsumerKey found so starting profile unlinking")
            // The vault name comes from the vault prefix and the current profile key. The
            // targetDeviceId only decides whether deletion is attempted.
            val currentLinkedProfileVaultName = VaultNameBuilder.of(CredentialVault.getVaultPrefix())
                .build(StorageKeys.getCurrentProfileKey())
            Logger.debug(
                "Profile to UnLinked Vault Name : %s",
                currentLinkedProfileVaultName
            )
            // Clearing the device credentials from the Vault based on the vault name.
            if (CredentialVault.deleteVault(
                    currentLinkedProfileVaultName
                )
            ) {
                Logger.debug(
                    "Successfully removed the user credentials from respective Vault " +
                            "Vault Name : %s ", currentLinkedProfileVaultName
                )
            } else {
                // A failed deletion is only logged. Execution continues and the configuration is
                // still reset.
                Logger.error(
                    "Unable to remove the current user credentials or current linking " +
                            "Profile credentials"
                )
            }
        }

        // clear the linked profiles list in the profile configuration
        userProfileConfiguration.profileLinked = false
        // Runs on every path, so after this call the configuration reports no linked profile even
        // if the vault deletion was skipped or failed.
        userProfileConfiguration.linkedUserProfiles = null
    }
}
