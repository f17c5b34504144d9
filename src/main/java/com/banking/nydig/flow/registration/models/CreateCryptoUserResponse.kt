package com.banking.nydig.flow.registration.models

/** The outcome of signing up: not asked yet, the created crypto user's id, or the service's error message. */
sealed class CreateCryptoUserResponse {
    object NotInitialized : CreateCryptoUserResponse()
    class Created(val cryptoUserId: String) : CreateCryptoUserResponse()
    class Error(val message: String) : CreateCryptoUserResponse()
}
