/*
 * onCreate builds the view, gets the view model from its factory, gives it a navigator made from
 * this activity, and observes the widget, eligibility, created-user and loading values. Each
 * CryptoClient reply is handed to the view model, and the observers then act on it: bind the
 * widget, open the buy flow or show a toast. The eligibility call is made only on the first
 * creation, and the widget call only once the user is eligible. Sign up enters through onSignup,
 * and decline enters through onDecline, both called from the view.
 */
package com.banking.nydig.flow.registration.controller

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.banking.bankinglibrary.utils.SessionTimer
import com.banking.nydig.flow.registration.models.CreateCryptoUserResponse
import com.banking.nydig.flow.registration.models.RegistrationWidgetModel
import com.banking.nydig.flow.registration.models.UserEligibilityResponse
import com.banking.nydig.flow.registration.view.CryptoRegistrationView
import com.banking.nydig.network.CryptoClient
import com.google.gson.Gson
import listeners.CryptoRegistrationListener
import org.json.JSONObject
import registration.navigation.RegistrationNavigator
import registration.viewmodel.RegistrationViewModel
import registration.viewmodel.RegistrationViewModelFactory

/**
 * The crypto sign-up screen. It asks the bank's crypto service whether the signed-in user may sign up, shows the
 * widget the service sends, and creates the crypto user on Sign up; each reply reaches the screen through
 * RegistrationViewModel. A user who has a crypto user already goes on to the buy flow.
 */
class CryptoRegistrationController : AppCompatActivity(), CryptoRegistrationListener {

    private lateinit var view: CryptoRegistrationView
    private lateinit var viewModel: RegistrationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        view = CryptoRegistrationView(this)
        view.setUpView(this)
        setContentView(view)
        // ViewModelProvider keeps the same RegistrationViewModel while the activity is recreated,
        // so the values it already holds reach the new observers again.
        viewModel = ViewModelProvider(this, RegistrationViewModelFactory())[RegistrationViewModel::class.java]
        val navigator = RegistrationNavigator(this)
        // A new navigator is built from this activity on each creation and replaces the one the
        // view model held.
        viewModel.navigator = navigator
        viewModel.widgetModelLiveData().observe(this) { model -> model?.let { view.bindViewModel(it) } }
        viewModel.eligibilityLiveData().observe(this) {
            when (it) {
                // Eligible can arrive again after recreation, so the widget is requested only
                // while the view model holds none.
                UserEligibilityResponse.Eligible -> if (viewModel.widgetModelLiveData().value == null) loadWidget()
                UserEligibilityResponse.NotEligible -> navigator.openBuy()
                is UserEligibilityResponse.Error -> showError(it.message)
                else -> {}
            }
        }
        viewModel.cryptoUserLiveData().observe(this) {
            when (it) {
                is CreateCryptoUserResponse.Created -> navigator.openBuy()
                is CreateCryptoUserResponse.Error -> showError(it.message)
                else -> {}
            }
        }
        // While the crypto user is being created, Sign up can't be tapped again.
        viewModel.loadingLiveData().observe(this) { if (it) view.hideSignupLoading() }
        // After recreation no new request is sent; the eligibility the view model already holds
        // reaches the observer above instead.
        if (savedInstanceState == null) {
            CryptoClient.post("crypto/eligibility", { viewModel.onUserEligibility(UserEligibilityResponse.Error(it)) }) {
                // A reply whose "eligible" is true maps to Eligible; false maps to NotEligible,
                // which the observer turns into opening the buy flow.
                viewModel.onUserEligibility(
                    if (JSONObject(it).getBoolean("eligible")) UserEligibilityResponse.Eligible
                    else UserEligibilityResponse.NotEligible
                )
            }
        }
    }

    /** A touch or key here counts as activity for the session's inactivity timeout. */
    override fun onUserInteraction() = SessionTimer.getInstance().onUserInteraction()

    private fun loadWidget() {
        // An error goes straight to a toast. A reply is parsed by Gson into the widget texts and
        // handed to the view model, whose observer binds the view.
        CryptoClient.post("crypto/registration-widget", ::showError) {
            viewModel.showWidget(Gson().fromJson(it, RegistrationWidgetModel::class.java))
        }
    }

    private fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Loading is shown before the post, and userCreated hides it again whether the service replied
     * or failed.
     */
    override fun onSignup() {
        viewModel.showLoading()
        CryptoClient.post("crypto/users", { userCreated(CreateCryptoUserResponse.Error(it)) }) {
            userCreated(CreateCryptoUserResponse.Created(JSONObject(it).getString("cryptoUserId")))
        }
    }

    /**
     * The outcome goes through the view model, where the observer above opens the buy flow or
     * shows the error.
     */
    private fun userCreated(response: CreateCryptoUserResponse) {
        viewModel.onCryptoUserCreated(response)
        viewModel.hideLoading()
    }

    /**
     * The prompt's title, message and button text come from the caller, and its single button
     * closes the flow through the navigator the view model holds.
     */
    override fun onDecline(header: String, text: String, button: String) {
        AlertDialog.Builder(this)
            .setTitle(header)
            .setMessage(text)
            .setPositiveButton(button) { _, _ -> viewModel.navigator?.close() }
            .show()
    }
}
