/*
 * Smoke test of CardAppSDK under Robolectric. After initialize with a listener that ignores both
 * outcomes, a run of SDK calls is made once each with default-constructed arguments, and each must
 * accept its parameter types without throwing. The closing checks show that getInstance keeps
 * returning one object, getFragmentView builds a new one per call, and getSDKRes hands back the
 * Resources it was given.
 */
package com.beltera.mcs.sdk

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CardAppSDKTest {

    @Test
    fun callsRunWithTheirDataTypes() {
        val context = RuntimeEnvironment.getApplication()
        CardAppSDK.initialize(context, CardAppConfiguration(), object : CardAppSDK.CardAppInitializationListener {
            override fun onCardAppInitialized(cardAppSDK: CardAppSDK) {
            }

            override fun onCardAppInitializationFailed(error: CardAppError) {
            }
        })
        CardAppSDK.setNavigationType(2)
        val sdk = CardAppSDK.getInstance()
        val user = CardAppUserConfiguration()

        sdk.launch(context, user)
        sdk.launchForNotification(context, user, CardAppNotificationData())
        sdk.onNotificationReceived(context, Intent(), Any())
        sdk.updateBrandingConfig(context, CardAppBrandingConfiguration(), CardAppBrandingConfiguration()) {}
        sdk.updateDevice(context, CardAppDeviceConfiguration()) {}
        sdk.openUri(context, Uri.parse("cardapp://cards"), null)
        // The listener completes step-up authentication as soon as it is asked.
        sdk.setCardAppStepUpAuthenticationListener { it.onStepUpAuthenticationCompleted(true, "ok") }
        sdk.clearCardAppSession()

        assertSame(sdk, CardAppSDK.getInstance())
        assertNotSame(sdk.getFragmentView(CardAppScreenParams()), sdk.getFragmentView(CardAppScreenParams()))
        assertSame(context.resources, sdk.getSDKRes(context.resources, context))
    }
}
