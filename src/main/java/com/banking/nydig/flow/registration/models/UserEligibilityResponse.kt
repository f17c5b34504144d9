package com.banking.nydig.flow.registration.models

/** Whether the signed-in user may sign up for crypto: not asked yet, eligible, not (already signed up), or failed. */
sealed class UserEligibilityResponse {
    object NotInitialized : UserEligibilityResponse()
    object Eligible : UserEligibilityResponse()
    object NotEligible : UserEligibilityResponse()
    class Error(val message: String) : UserEligibilityResponse()
}
