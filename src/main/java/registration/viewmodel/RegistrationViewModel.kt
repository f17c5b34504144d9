/*
 * Exposes the registration flow's state to observers as LiveData streams: the selected widget, the
 * eligibility result, the crypto user result and a loading flag. Calls from the registration
 * contract post new values, and the accessor methods hand out the streams. Each stream is created
 * only when it is first requested, by either an accessor or a contract call. The navigator is a
 * public slot that this class only stores.
 */
package registration.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.nydig.flow.registration.models.CreateCryptoUserResponse
import com.banking.nydig.flow.registration.models.RegistrationWidgetModel
import com.banking.nydig.flow.registration.models.UserEligibilityResponse
import registration.contract.RegistrationViewContract
import registration.navigation.RegistrationNavigator

class RegistrationViewModel: ViewModel(), RegistrationViewContract {

    private var widgetModel: RegistrationWidgetModel? = null
    private var currentStep  = 0
    var navigator: RegistrationNavigator? = null
    private var isEnabled = false
    private var userEligibility = UserEligibilityResponse.NotInitialized
    private var cryptoUser = CreateCryptoUserResponse.NotInitialized
    /**
     * Each lazy builds its LiveData on first access, seeded with its field's value at that moment.
     * Observers attached at that point therefore get an initial value before any post.
     */
    private val widgetModelLazy = lazy { MutableLiveData<RegistrationWidgetModel?>(widgetModel) }
    private val currentStepLazy = lazy { MutableLiveData(currentStep) }
    private val eligibilityLazy = lazy { MutableLiveData<UserEligibilityResponse>(userEligibility) }
    private val cryptoUserLazy = lazy { MutableLiveData<CreateCryptoUserResponse>(cryptoUser) }
    private val loadingLazy = lazy { MutableLiveData(isEnabled) }

    override fun showWidget(viewModel: RegistrationWidgetModel?) {
        // Storing the model first means the lazy, if this call creates it, is seeded with the new
        // model as well as posted it.
        widgetModel = viewModel
        // postValue may be called from any thread. Observers receive it later on the main thread,
        // and if several posts arrive before dispatch, only the last is delivered.
        widgetModelLiveData().postValue(viewModel)
    }

    override fun onUserEligibility(userEligibilityResponse: UserEligibilityResponse) {
        eligibilityLiveData().postValue(userEligibilityResponse)
    }

    override fun onCryptoUserCreated(createCryptoUserResponse: CreateCryptoUserResponse) {
        cryptoUserLiveData().postValue(createCryptoUserResponse)
    }

    override fun showLoading() {
        // Show and hide write the same boolean with no counter. One hide therefore clears the flag
        // even after several shows.
        loadingLiveData().postValue(true)
    }

    override fun hideLoading() {
        loadingLiveData().postValue(false)
    }

    /**
     * The first call to any accessor creates that stream, so every caller shares one instance.
     */
    fun widgetModelLiveData(): MutableLiveData<RegistrationWidgetModel?> {
        return widgetModelLazy.value
    }

    fun cryptoUserLiveData(): MutableLiveData<CreateCryptoUserResponse> {
        return cryptoUserLazy.value
    }

    fun loadingLiveData(): MutableLiveData<Boolean> {
        return loadingLazy.value
    }

    fun eligibilityLiveData(): MutableLiveData<UserEligibilityResponse> {
        return eligibilityLazy.value
    }
}
