package com.banking.core.models.response.settings.toggleprofile

import com.banking.core.models.request.settings.toggleprofile.AdditionalInfo

data class UserProfileSwitchInitiationResponseModel(val oneTimePasscode: String, val userName: String)

/** The linked profile's session: its token and type, and additional information such as "lastLoginDate". */
data class UserProfileSwitchAuthenticationsResponseModel(
    val additionalInfo: AdditionalInfo, val accessToken: String, val userType: String?)
