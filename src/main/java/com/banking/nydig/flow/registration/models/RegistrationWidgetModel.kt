package com.banking.nydig.flow.registration.models

/**
 * The texts of the crypto sign-up widget, as the bank's crypto service sends them. Texts may hold HTML links.
 */
class RegistrationWidgetModel {
    var subtext: String? = null
    var signupButton: String? = null
    var declineButton: String? = null
    var declinePromptHeader: String? = null
    var declinePromptText: String? = null
    var declinePromptButton: String? = null
    var ageQuestion: String? = null
    var ageSubtext: String? = null
    var ageWarningText: String? = null
    var yesLabel: String? = null
    var noLabel: String? = null
    var backupWithholdingQuestion: String? = null
    var backupWithholdingSubtext: String? = null
    var backupWithholdingWarningText: String? = null
    var learnMoreText: String? = null
    var footerText: String? = null
    var signupDisclaimerShort: String? = null
    var signupDisclaimerExpandLink: String? = null
    var signupDisclaimerLong: String? = null
}
