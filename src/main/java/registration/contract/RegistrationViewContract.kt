package registration.contract

import com.banking.nydig.flow.registration.models.CreateCryptoUserResponse
import com.banking.nydig.flow.registration.models.RegistrationWidgetModel
import com.banking.nydig.flow.registration.models.UserEligibilityResponse

/** What the crypto sign-up screen is told: the widget, the eligibility, the created user and the loading state. */
interface RegistrationViewContract {
    fun showWidget(viewModel: RegistrationWidgetModel?)
    fun onUserEligibility(userEligibilityResponse: UserEligibilityResponse)
    fun onCryptoUserCreated(createCryptoUserResponse: CreateCryptoUserResponse)
    fun showLoading()
    fun hideLoading()
}
