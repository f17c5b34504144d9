package listeners

/** The crypto sign-up widget's buttons, handled by its screen. */
interface CryptoRegistrationListener {
    fun onSignup()
    fun onDecline(header: String, text: String, button: String)
}
