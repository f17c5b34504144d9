package com.banking.cardhub

import android.app.Application

/**
 * Entry point of the card hub feature: keeps the application it runs in.
 */
object CardHub {

    var application: Application? = null
        private set

    fun init(application: Application) {
        this.application = application
    }
}
