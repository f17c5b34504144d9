package com.banking.bankinglibrary.model.JSON.userConfiguration

/** The user's profile settings: whether another (business or consumer) profile is linked on this device, and which. */
class UserProfileConfiguration(var profileLinked: Boolean, var linkedUserProfiles: List<LinkedUserProfile>?) {
    data class LinkedUserProfile(val userName: String, val userType: String, val deviceId: String)
}
