package com.beltera.mcs.sdk

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri

import androidx.fragment.app.Fragment

/**
 * CardApp SDK entry point, exposed as a singleton through [getInstance].
 *
 * The operations of this class only accept their arguments and do nothing else.
 */
class CardAppSDK private constructor() {
    
    companion object {
        /**
         * Created once, when the companion is initialized. Together with the private constructor,
         * this keeps getInstance always returning this same object.
         */
        private val cardAppSDK = CardAppSDK()

        /**
         * Gets the singleton instance of CardAppSDK.
         * 
         * @return The singleton CardAppSDK instance
         */
        fun getInstance(): CardAppSDK {
            return cardAppSDK
        }

        /**
         * This, setNavigationType and setCardAppLaunchListener live on the companion, so they are
         * called on the class itself, not through getInstance(). The callback is never invoked.
         */
        fun initialize(context: Context, configuration: CardAppConfiguration, callback: CardAppInitializationListener) {
        }

        /**
         * Any Int is accepted, and no range is checked.
         */
        fun setNavigationType(type: Int) {
        }

        fun setCardAppLaunchListener(cardAppLaunchListener: CardAppLaunchListener) {
        }
    }

    /**
     * The listener is neither kept nor called.
     */
    fun setSessionListener(callback: CardAppSessionListener) {
    }

    fun clearCardAppSession() {
    }

    fun setCardAppStepUpAuthenticationListener(stepUpAuthenticationListener: CardAppStepUpAuthenticationListener) {
    }

    /**
     * Lambda overload of the listener setter above. Like that one, it keeps no reference to what
     * it receives.
     */
    fun setCardAppStepUpAuthenticationListener(stepUpAuthenticationListener: ((StepUpAuthenticationCallback) -> Unit)) {
    }

    /**
     * Returns a new, empty [Fragment].
     * 
     * @param cardAppScreenParams Parameters for the Card App screen
     * @return A new fragment
     */
    fun getFragmentView(cardAppScreenParams: CardAppScreenParams): Fragment {
        // Each call builds a distinct Fragment, so two calls never return the same instance.
        return Fragment()
    }

    /**
     * The parameter name matches its type name, and callers using named arguments must write it
     * exactly so.
     */
    fun launch(context: Context, CardAppUserConfiguration: CardAppUserConfiguration) {
    }

    fun launchForNotification(context: Context, cardAppUserConfiguration: CardAppUserConfiguration, cardAppNotificationData: CardAppNotificationData) {
    }

    /**
     * pushProviderNotification is typed Any, so an object of any type compiles here.
     */
    fun onNotificationReceived(context: Context, intent: Intent, pushProviderNotification: Any) {
    }

    /**
     * onResult is never invoked, so a caller waiting on it gets no result.
     */
    fun updateBrandingConfig(context: Context, cardAppLocalizationConfig: CardAppBrandingConfiguration, cardAppBrandingOverrideConfig: CardAppBrandingConfiguration, onResult: (CardAppResult) -> Unit) {
    }

    /**
     * The callback is never invoked here.
     */
    fun updateDevice(context: Context, cardAppDeviceConfiguration: CardAppDeviceConfiguration, callback: (CardAppResult) -> Unit) {
    }

    /**
     * cardAppUserConfiguration may be null.
     */
    fun openUri(context: Context, uri: Uri, cardAppUserConfiguration: CardAppUserConfiguration?) {
    }

    /**
     * Returns the given resources unchanged.
     * 
     * @param resources Resources
     * @param context Context
     * @return The given resources
     */
    fun getSDKRes(resources: Resources, context: Context): Resources {
        // The same reference comes back, and context is not read.
        return resources
    }

    /**
     * Interface for handling CardApp session events.
     */
    interface CardAppSessionListener {
        /**
         * Called when a session has expired and needs to be renewed.
         * 
         * @param onCardAppSessionCreationCallback Callback to be notified of session creation
         * @see OnCardAppSessionCreationCallback
         */
        fun renewSession(onCardAppSessionCreationCallback: OnCardAppSessionCreationCallback)

        /**
         * Called when the session has timed out.
         */
        fun onSessionTimeout()

        /**
         * Called to update the host app session only.
         */
        fun updateHostAppSessionTime()
    }

    /**
     * Interface for handling step-up authentication requests from CardApp.
     */
    interface CardAppStepUpAuthenticationListener {
        /**
         * Called when CardApp requires step-up authentication.
         * 
         * @param stepUpAuthenticationCallback Callback to report the authentication result
         * @see StepUpAuthenticationCallback
         */
        fun onStepUpAuthenticationRequired(stepUpAuthenticationCallback: StepUpAuthenticationCallback)
    }

    /**
     * Interface for handling step-up authentication completion results.
     */
    interface StepUpAuthenticationCallback {
        /**
         * Called to report the result of step-up authentication.
         * 
         * @param success True if authentication was successful, false otherwise
         * @param message Information about the authentication result
         */
        fun onStepUpAuthenticationCompleted(success: Boolean, message: String)
    }

    /**
     * Interface for handling session creation results.
     */
    interface OnCardAppSessionCreationCallback {
        /**
         * Called when a session has been created.
         * 
         * @param CardAppUserConfiguration New user configuration to be used for the session
         * @see CardAppUserConfiguration
         */
        fun onSessionCreated(CardAppUserConfiguration: CardAppUserConfiguration)
    }

    /**
     * Interface for handling CardApp SDK initialization results.
     */
    interface CardAppInitializationListener {
        /**
         * Called when CardApp SDK has been successfully initialized.
         * 
         * @param cardAppSDK The initialized CardApp SDK instance
         * @see CardAppSDK
         */
        fun onCardAppInitialized(cardAppSDK: CardAppSDK)
        
        /**
         * Called when CardApp SDK initialization has failed.
         * 
         * @param error The error that occurred during initialization
         * @see CardAppError
         */
        fun onCardAppInitializationFailed(error: CardAppError)
    }

    /**
     * Interface for handling CardApp launch events.
     */
    interface CardAppLaunchListener {
        /**
         * Called when a CardApp exit event has occurred.
         */
        fun exitFromCardApp()
        
        /**
         * Called when CardApp has successfully launched.
         */
        fun onCardAppLaunchCompleted()
        
        /**
         * Called when CardApp launch has failed.
         * 
         * @param error The error that occurred during launch
         * @see CardAppError
         */
        fun onCardAppLaunchFailed(error: CardAppError)

        /**
         * Called to attach the CardApp fragment after being initialized.
         *
         * @param screenParams SDK screen parameters
         */
        fun attachFragmentToParent(screenParams: CardAppScreenParams) {}
    }
}
