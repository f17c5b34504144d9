/*
 * Shows a crypto signup form built from a RegistrationWidgetModel, with an age question, a
 * backup-withholding question, warning texts, linked footers and an expandable disclaimer.
 * bindViewModel fills every text and wires the buttons and radio groups, and setUpView supplies
 * the listener that signup and decline clicks report to. The two radio groups share the signup
 * button's loading state, which is shown only while age is Yes and backup withholding is No. Link
 * taps come back through onLinkClicked, which opens a phone intent or an in-app web view.
 */
package com.banking.nydig.flow.registration.view

import theme.ButtonStyle
import theme.ThemeColors
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.banking.nydig.flow.registration.controller.CryptoRegistrationController
import com.banking.nydig.flow.registration.models.RegistrationWidgetModel
import com.banking.nydig.flow.webview.controller.NydigWebViewController
import links.LinkHandler
import links.applyLinks
import listeners.CryptoRegistrationListener
import databinding.CryptoRegistrationBinding
import logging.Logger

class CryptoRegistrationView : RelativeLayout, LinkHandler {
    /**
     * Null until bindViewModel runs, so every read goes through a safe call.
     */
    private var viewModel: RegistrationWidgetModel? = null
    private var binding: CryptoRegistrationBinding
    /**
     * Must be set through setUpView before the user taps signup or decline, or the click throws
     * UninitializedPropertyAccessException.
     */
    lateinit var controllerListener: CryptoRegistrationListener

    @JvmOverloads
    constructor(
        context: Context
    ) : super(context) {
        // Each constructor inflates the same layout and attaches it to this view, so the binding
        // is ready before any other method runs.
        binding = CryptoRegistrationBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    @JvmOverloads
    constructor(
        context: Context,
        attr: AttributeSet?
    ) : super(context, attr) {
        binding = CryptoRegistrationBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    @JvmOverloads
    constructor(
        context: Context,
        attr: AttributeSet?,
        style: Int
    ) : super(context, attr, style) {
        binding = CryptoRegistrationBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    private fun onSignupClicked(view: View) {
        controllerListener.onSignup()
    }

    /**
     * The signup button's state depends on both answers, so it reads the backup group too. Age No,
     * or no age answer, shows the warnings and hides loading, whatever the backup answer is.
     */
    private fun onAgeAnswerChanged(
        group: RadioGroup,
        checkedId: Int
    ) {
        if (binding.ageYes.isChecked) {
            binding.ageWarningText.visibility = View.GONE
            binding.ageWarningDetails.visibility = View.GONE
            if(binding.backupNo.isChecked) {
                showSignupLoading()
            }
        } else {
            hideSignupLoading()
            binding.ageWarningText.visibility = View.VISIBLE
            binding.ageWarningDetails.visibility = View.VISIBLE
        }
    }

    /**
     * Mirrors onAgeAnswerChanged. Backup Yes shows the warnings and hides loading. Any other state
     * hides the warnings, and shows loading only if age is already Yes.
     */
    private fun onBackupWithholdingAnswerChanged(
        group: RadioGroup,
        checkedId: Int
    ) {
        if (binding.backupYes.isChecked) {
            hideSignupLoading()
            binding.backupWithholdingWarningText.visibility = View.VISIBLE
            binding.backupWithholdingWarningDetails.visibility = View.VISIBLE
        } else {
            binding.backupWithholdingWarningText.visibility = View.GONE
            binding.backupWithholdingWarningDetails.visibility = View.GONE
            if(binding.ageYes.isChecked) {
                showSignupLoading()
            }
        }
    }

    /**
     * A null model or null field is sent to the listener as an empty string.
     */
    private fun onDeclineClicked(view: View?) {
        controllerListener.onDecline(
            viewModel?.declinePromptHeader
                ?: "",
            viewModel?.declinePromptText ?: "",
            viewModel?.declinePromptButton
                ?: ""
        )
    }

    fun hideSignupLoading() {
        binding.signupButton.hideLoading()
    }

    fun showSignupLoading() {
        binding.signupButton.showLoading()
    }

    /**
     * Call once the model is known. Re-binding replaces the model and listeners.
     */
    fun bindViewModel(viewModel: RegistrationWidgetModel) {
        this.viewModel = viewModel

        // Background
        binding.container.setBackgroundColor(ThemeColors.background())
        // Subheader
        binding.subtext.text = this.viewModel?.subtext
        // Decline button
        hideSignupLoading()
        bindDeclineButton()
        binding.signupButton.text = this.viewModel?.signupButton
        binding.signupButton.setOnClickListener { view -> onSignupClicked(view) }
        binding.signupButton.setStyle(ButtonStyle.PRIMARY)
        // Age region
        binding.ageQuestion.text = this.viewModel?.ageQuestion
        binding.ageQuestionSubtext.text = this.viewModel?.ageSubtext
        binding.ageQuestionSubtext.applyLinks(this)
        binding.ageWarningText.text = this.viewModel?.ageWarningText
        binding.ageWarningText.applyLinks(this, true)
        binding.ageYes.text = this.viewModel?.yesLabel
        binding.ageNo.text = this.viewModel?.noLabel
        // The listener ignores its arguments and reads the checked state straight from the
        // binding.
        binding.ageRadioGroup.setOnCheckedChangeListener { group, checkedId -> onAgeAnswerChanged(group, checkedId) }
        // Backup withholding region
        binding.backupWithholdingQuestion.text = this.viewModel?.backupWithholdingQuestion
        binding.backupWithholdingSubtext.text = this.viewModel?.backupWithholdingSubtext
        binding.backupWithholdingSubtext.applyLinks(this)
        binding.backupWithholdingWarningText.text =
            this.viewModel?.backupWithholdingWarningText
        binding.backupWithholdingWarningText.applyLinks(
            this,
            true
        )
        binding.backupYes.text = this.viewModel?.yesLabel
        binding.backupNo.text = this.viewModel?.noLabel
        binding.backupRadioGroup.setOnCheckedChangeListener { group, checkedId ->
            onBackupWithholdingAnswerChanged(group, checkedId)
        }
        // Learn more
        binding.learnMoreText.text = this.viewModel?.learnMoreText
        binding.learnMoreText.applyLinks(this)
        // Terms
        binding.termsText.text = this.viewModel?.footerText
        binding.termsText.applyLinks(this)
        // Signup disclaimer expandable
        bindSignupDisclaimer()
    }

    private fun bindDeclineButton() {
        binding.declineButton.text = viewModel?.declineButton
        binding.declineButton.setStyle(ButtonStyle.PRIMARY)
        binding.declineButton.setOnClickListener { v -> onDeclineClicked(v) }
    }

    /**
     * Shows the short disclaimer followed by a tappable expand link. Tapping the link swaps in the
     * long disclaimer.
     */
    private fun bindSignupDisclaimer() {
        // Apply links to the disclaimer text itself
        binding.signupDisclaimer.applyLinks(this, false, true)

        // Setting up the expandable toggle
        viewModel?.let {
            // Throws if signupDisclaimerShort is null, so the model must supply it.
            val displayText: String = viewModel?.signupDisclaimerShort!!
            val expandText = it.signupDisclaimerShort + it.signupDisclaimerExpandLink
            // The span covers only the appended link text. For example, with a short text of 11
            // characters and a link of 5, start is 11 and end is 16.
            val start = displayText.length
            val end = expandText.length

            // Without LinkMovementMethod, the ClickableSpan would not receive taps.
            binding.signupDisclaimer.movementMethod = LinkMovementMethod.getInstance()
            // SPANNABLE is needed so that text can be cast to Spannable below.
            binding.signupDisclaimer.setText(expandText, TextView.BufferType.SPANNABLE)

            // Set click handler for single disclaimer text
            val spannable = binding.signupDisclaimer.text as Spannable
            val disclaimerClick: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Setting plain text removes the span, so the expansion happens once.
                    this@CryptoRegistrationView.binding.signupDisclaimer.text =
                        this@CryptoRegistrationView.viewModel?.signupDisclaimerLong
                }
            }
            spannable.setSpan(
                disclaimerClick,
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Handles links reported by applyLinks. A "tel:" action is passed to the system as an
     * ACTION_VIEW intent, and any other action is opened in the web view under the "URL" extra.
     */
    override fun onLinkClicked(linkAction: String) {
        try {
            if (linkAction.startsWith("tel:")) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(linkAction)))
            } else {
                context.startActivity(Intent(context, NydigWebViewController::class.java).apply {
                    putExtra("URL", linkAction)
                })
            }
        } catch (e: Exception) {
            // A failed start, such as an ActivityNotFoundException, is only logged and leaves the
            // view unchanged.
            Logger.error(e, "There was an error parsing hyperlinks. Action is not an URL")
        }
    }

    /**
     * The controller becomes the listener for signup and decline, so this call must come before
     * those clicks.
     */
    fun setUpView(controller: CryptoRegistrationController) {
        controllerListener = controller
    }
}
