package com.banking.core.models.response

/** An error reply of the bank: its code and message. */
data class ErrorResponse(val errorCode: String?, val errorMessage: String?)
