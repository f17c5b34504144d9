/*
 * Chooses the storage key names for login data by picking a business or consumer variant of each
 * key. Most functions take a customer flag and a profile-switched flag. Omitted arguments are read
 * from the current UserSession on each call, and @JvmOverloads lets Java callers omit trailing
 * ones. When switched, the session's profile type decides instead and the customer flag is
 * ignored. The profile key and secret instead return fixed linked-profile names whenever switched.
 */
package storage.keys

import session.UserSession

// When the profile has been switched, the key follows the active profile type instead of the customer flag.
@JvmOverloads
fun getBioIdKey(isBmaCustomer: Boolean = UserSession.getInstance().isBmaCustomer(), profileSwitched: Boolean = UserSession.getInstance().isProfileSwitched()): String {
    // The profile type is always read from the session, even when the caller passes flags
    // explicitly. It is compared case-sensitively with "BUSINESS", and any other value falls to
    // the consumer key. For example, switched with type BUSINESS and isBmaCustomer false gives
    // business_bio_id.
    return if(profileSwitched) {
        if (UserSession.getInstance().getProfileType() == "BUSINESS") "business_bio_id" else "consumer_bio_id"
    } else {
        if (isBmaCustomer) "business_bio_id" else "consumer_bio_id"
    }
}

/**
 * Uses the same switch rule as the bio id key.
 */
@JvmOverloads
fun getBioUuidKey(isBmaCustomer: Boolean = UserSession.getInstance().isBmaCustomer(), profileSwitched: Boolean = UserSession.getInstance().isProfileSwitched()): String {
    return if(profileSwitched) {
        if (UserSession.getInstance().getProfileType() == "BUSINESS") "business_bio_uuid" else "consumer_bio_uuid"
    } else {
        if (isBmaCustomer) "business_bio_uuid" else "consumer_bio_uuid"
    }
}

/**
 * Uses the same switch rule, yielding the vault variant.
 */
@JvmOverloads
fun getBioVaultKey(isBmaCustomer: Boolean = UserSession.getInstance().isBmaCustomer(), profileSwitched: Boolean = UserSession.getInstance().isProfileSwitched()): String {
    return if(profileSwitched) {
        if (UserSession.getInstance().getProfileType() == "BUSINESS") "business_bio_vault" else "consumer_bio_vault"
    } else {
        if (isBmaCustomer) "business_bio_vault" else "consumer_bio_vault"
    }
}

@JvmOverloads
fun getSaveUsernameKey(isBmaCustomer: Boolean = UserSession.getInstance().isBmaCustomer()): String {
    return if (isBmaCustomer) "save_business_username" else "save_consumer_username"
}

@JvmOverloads
 fun getUsernameKey(isBmaCustomer: Boolean = UserSession.getInstance().isBmaCustomer(),profileSwitched: Boolean = UserSession.getInstance().isProfileSwitched()): String {
          return if(profileSwitched) {
              if (UserSession.getInstance().getProfileType() == "BUSINESS") "business_username" else "consumer_username"
          } else {
              if (isBmaCustomer) "business_username" else "consumer_username"
          }
}

@JvmOverloads
fun getFingerprintVaultKey(isBmaCustomer: Boolean = UserSession.getInstance().isBmaCustomer(),profileSwitched: Boolean = UserSession.getInstance().isProfileSwitched()): String {
    return if(profileSwitched) {
        if(UserSession.getInstance().getProfileType() == "BUSINESS") "BMA_FP_VAULT" else  "CMA_FP_VAULT"
    } else {
        if (isBmaCustomer) "BMA_FP_VAULT" else "CMA_FP_VAULT"
    }
}

@JvmOverloads
fun getAlternateCredentialKey(isBmaCustomer: Boolean = UserSession.getInstance().isBmaCustomer(),profileSwitched: Boolean = UserSession.getInstance().isProfileSwitched()): String {
    return if(profileSwitched) {
        if(UserSession.getInstance().getProfileType() == "BUSINESS") "AlternateBusinessCredential" else "AlternateCredential"
    } else {
        if(isBmaCustomer) "AlternateBusinessCredential" else "AlternateCredential"
    }
}

@JvmOverloads
fun getAlternateCredentialIdKey(isBmaCustomer: Boolean = UserSession.getInstance().isBmaCustomer(),profileSwitched: Boolean = UserSession.getInstance().isProfileSwitched()): String {
    return if(profileSwitched) {
        if(UserSession.getInstance().getProfileType() == "BUSINESS") "AlternateBusinessCredentialId" else "AlternateCredentialId"
    } else {
        if(isBmaCustomer) "AlternateBusinessCredentialId" else "AlternateCredentialId"
    }
}

@JvmOverloads
fun getProfileKey(isBmaCustomer: Boolean = UserSession.getInstance().isBmaCustomer(), isProfileSwitched: Boolean = UserSession.getInstance().isProfileSwitched()): String {
    // The switch is checked first. (true, false) gives BusinessKey, while (true, true) and (false,
    // true) both give LinkedProfileKey.
    return when {
        isProfileSwitched -> "LinkedProfileKey"
        isBmaCustomer -> "BusinessKey"
        else -> "ConsumerKey"
    }
}

@JvmOverloads
fun getProfileSecret(isBmaCustomer: Boolean = UserSession.getInstance().isBmaCustomer(), isProfileSwitched: Boolean = UserSession.getInstance().isProfileSwitched()): String {
    // Uses the same order as the profile key. (false, false) gives ConsumerSecret.
    return when {
        isProfileSwitched -> "LinkedProfileSecret"
        isBmaCustomer -> "BusinessSecret"
        else -> "ConsumerSecret"
    }
}

/**
 * Returns the name that getProfileKey gives when switched, without reading the session.
 */
fun getLinkedProfileKey(): String {
    return "LinkedProfileKey"
}

/**
 * Matches the switched result of getProfileSecret.
 */
fun getLinkedProfileSecret(): String {
    return "LinkedProfileSecret"
}
/**
 * This is the only source of the linked vault name, because getVaultName has no switched case.
 */
fun getLinkedProfileVaultName(): String {
    return "LinkedProfileVaultName"
}


@JvmOverloads
fun getVaultName(isBmaCustomer: Boolean = UserSession.getInstance().isBmaCustomer()): String {
    return if(isBmaCustomer) "BusinessVaultName" else "ConsumerVaultName"
}
@JvmOverloads
fun getPreferredLoginKey(isBmaCustomer: Boolean = UserSession.getInstance().isBmaCustomer(),profileSwitched: Boolean = UserSession.getInstance().isProfileSwitched()): String {
    return if(profileSwitched) {
        if(UserSession.getInstance().getProfileType() == "BUSINESS") "bma_preferred_login" else  "cma_preferred_login"
    } else {
        if(isBmaCustomer) "bma_preferred_login" else  "cma_preferred_login"
    }
}
