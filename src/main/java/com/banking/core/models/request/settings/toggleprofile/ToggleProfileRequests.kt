package com.banking.core.models.request.settings.toggleprofile

/** A key and value of a request's or reply's additional information. */
data class Entry(val key: String, val value: String?)

data class AdditionalInfo(val entry: List<Entry>)

/** Asks the bank for a one-time passcode to sign in to the linked profile. */
data class UserProfileSwitchInitiationRequestBody(
    val channel: String, val additionalInfo: AdditionalInfo, val fiid: String?, val userName: String)

/** Signs in to the linked profile with the passcode the initiation gave. */
data class UserProfileSwitchAuthenticationsRequestBody(
    val additionalInfo: AdditionalInfo, val targetDeviceId: String, val fiid: String, val oneTimePasscode: String,
    val channel: String, val userName: String)

/** The linked profiles a request is about. */
data class UserProfileRequestBody(val linkedUserProfiles: LinkedUserProfiles) {
    data class LinkedUserProfile(val userName: String, val userType: String)
    data class LinkedUserProfiles(val linkedUserProfile: MutableList<LinkedUserProfile>)
}
