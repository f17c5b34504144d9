package registration.navigation

import android.app.Activity
import android.content.Intent
import com.banking.nydig.flow.buy.controller.CryptoBuyController

/** Leaves the crypto sign-up screen: to the buy flow once the user has a crypto user, or back. */
class RegistrationNavigator(private val activity: Activity) {

    fun openBuy() {
        activity.startActivity(Intent(activity, CryptoBuyController::class.java))
        activity.finish()
    }

    fun close() {
        activity.finish()
    }
}
