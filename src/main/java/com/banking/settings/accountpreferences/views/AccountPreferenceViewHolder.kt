/*
 * Shows one account preference as a row in a RecyclerView and sends the user's edits back to the
 * list controller. bind() stores the AccountPreference and puts the row into one of three modes:
 * read-only, editable but not editing, or editing with the nickname field turned on. While
 * editing, the holder acts as its own TextWatcher and focus listener. Text changes are checked
 * through the preference and shown as an error, a warning or a clear state; losing focus resets
 * the field from the preference and reports to controllerListener. The show/hide toggle and the
 * drag handle call back into this holder, so bind must run before any of those callbacks.
 */
package com.banking.settings.accountpreferences.views

import accountpreferences.PreferenceListView
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.MainThread
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.utils.DeviceUtils
import com.banking.settings.R
import databinding.AccountItemBinding
import dragdrop.DragStartListener
import models.AccountPreference

/**
 * Acts as the text watcher, focus listener, drag-down listener and show/hide listener for its own
 * row, so every callback works on the accountPref set by the latest bind.
 */
internal class AccountPreferenceViewHolder(
        internal val binding: AccountItemBinding,
        private val controllerListener: PreferenceListView,
        private val dragStartListener: DragStartListener?)
    : RecyclerView.ViewHolder(binding.root), TextWatcher, View.OnFocusChangeListener,
        DragAccountImageView.DownListener, ShowHideAccountImageView.Listener {

    /**
     * Set only in bind. Any callback that fires before the first bind throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var accountPref: AccountPreference

    /**
     * Used only in the read-only branch of bind: mid grey for a visible account, the hidden colour
     * otherwise.
     */
    @ColorInt
    fun getVisibilityColor(isVisible: Boolean): Int {
        return if (isVisible) ContextCompat
                .getColor(itemView.context, R.color.mid_grey)
        else ContextCompat
                .getColor(itemView.context, R.color.account_preferences_account_hidden_color)
    }

    fun bind(data: AccountPreference) {
        val itemView = this.itemView
        // Stored first, because every later step and every callback reads the field rather than
        // the parameter.
        accountPref = data

        binding.name.text = accountPref.displayName()

        // Blank details use GONE rather than INVISIBLE, so the empty line takes up no space in the
        // row.
        if (!accountPref.details().isBlank()) {
            binding.details.visibility = View.VISIBLE
            binding.details.text = accountPref.details()
        } else {
            binding.details.visibility = View.GONE
        }

        // If a watcher is still attached from an earlier bind, this setText fires
        // afterTextChanged. That call does nothing unless the field has focus.
        binding.nickname.setText(accountPref.nickname())

        val nicknameNumberWarning = itemView.resources.getString(R.string.nickname_number_warning)
        val nicknameTruncationWarning = itemView.resources.getString(R.string.nickname_truncation_warning)
        val nicknameAtMaxLength = itemView.resources.getString(R.string.nickname_at_max_length)
        val nicknameError = itemView.resources.getString(R.string.invalid_account_nickname)
        // Passes the localized strings to the preference before this holder asks it for any
        // warning or error.
        accountPref
                .setValidationMessages(nicknameNumberWarning, nicknameTruncationWarning, nicknameAtMaxLength, nicknameError)
        binding.nicknameLayout.setHelperTextColor(ContextCompat.getColorStateList(itemView.context,
                R.color.core_warning_color))

        // Default padding. The editing branch replaces it with a smaller top padding.
        val paddingTop = itemView.context.resources.getDimensionPixelSize(R.dimen.margin_padding_medium)
        val paddingBottom = itemView.context.resources.getDimensionPixelSize(R.dimen.margin_padding_very_small)
        setTextPadding(paddingTop, paddingBottom)

        // Editable rows switch between editing and non-editing layouts. Non-editable rows fall
        // through to the read-only setup at the end.
        if (data.isEditable) {

            // Long-press is enabled only for reorderable rows. Read-only rows always turn it off.
            binding.row.isLongClickable = accountPref.isReorderable
            val hiddenText = itemView.resources.getString(R.string.hidden_account)
            val dragDescription = itemView.resources.getString(R.string.drag_icon_description)
            binding.row.contentDescription = accountPref.accessibilityDescription(hiddenText, dragDescription)

            binding.name.visibility = View.VISIBLE

            // In editing mode the reorder and show/hide icons sit below the name instead of
            // against the anchor. Each constraint is cleared with UNSET before its partner is set,
            // so a recycled holder never keeps both top constraints. The params are reassigned so
            // the layout picks up the change.
            if (data.isEditing()) {
                val reorderParams = binding.icReorder.layoutParams as ConstraintLayout.LayoutParams
                reorderParams.topToTop = ConstraintLayout.LayoutParams.UNSET
                reorderParams.topToBottom = binding.name.id
                binding.icReorder.layoutParams = reorderParams

                val showHideParams = binding.showHide.layoutParams as ConstraintLayout.LayoutParams
                showHideParams.topToTop = ConstraintLayout.LayoutParams.UNSET
                showHideParams.topToBottom = binding.name.id
                binding.showHide.layoutParams = showHideParams

                setTextPadding(itemView.context.resources.getDimensionPixelSize(R.dimen.margin_padding_small),
                        itemView.context.resources.getDimensionPixelSize(R.dimen.margin_padding_very_small))

                // Editing shrinks the name and details to 12sp. The other branches restore 18sp
                // and 14sp.
                binding.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                binding.details.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)

                val hint = itemView.resources.getString(R.string.edit_account_nickname)

                // The hint is built with the layout direction, so its text can be arranged for
                // right-to-left locales.
                val isRtl = DeviceUtils.isRtl(itemView.context)

                binding.nickname.hint = accountPref.nicknameHint(isRtl, hint)

                binding.nickname.addTextChangedListener(this)
                binding.nickname.onFocusChangeListener = this
                // Caps what the user can type. For example, with nicknameMaxLength 20, a 21st
                // character is dropped before afterTextChanged sees it.
                binding.nickname.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(data.nicknameMaxLength))
                binding.nickname.isEnabled = true
                binding.nicknameLayout.visibility = View.VISIBLE

                // The request gives the field focus, which afterTextChanged needs. The posted
                // reapplyNickname then shows the warning or error for the stored nickname on a
                // later pass of the main looper.
                if (data.shouldFocusNickname) {
                    binding.nickname.requestFocus()
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({ reapplyNickname() }, 1)
                }
            } else {
                // Non-editing mode pins both icons back to the anchor. It also detaches the
                // watcher and focus listener and disables the field, so stale edits can no longer
                // reach accountPref.
                val reorderParams = binding.icReorder.layoutParams as ConstraintLayout.LayoutParams
                reorderParams.topToBottom = ConstraintLayout.LayoutParams.UNSET
                reorderParams.topToTop = binding.anchor.id
                binding.icReorder.layoutParams = reorderParams

                val showHideParams = binding.showHide.layoutParams as ConstraintLayout.LayoutParams
                showHideParams.topToBottom = ConstraintLayout.LayoutParams.UNSET
                showHideParams.topToTop = binding.anchor.id
                binding.showHide.layoutParams = showHideParams

                binding.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                binding.details.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                binding.nickname.removeTextChangedListener(this)
                binding.nickname.onFocusChangeListener = null
                binding.nickname.isEnabled = false
                binding.nickname.hint = ""
                binding.nicknameLayout.contentDescription = ""
                binding.nicknameLayout.visibility = View.GONE
            }

            // isSelected mirrors the current visibility. The description is the show or hide
            // phrase followed by the nickname.
            if (data.hasShowHideToggle) {
                binding.showHide.visibility = View.VISIBLE

                binding.showHide.isSelected = accountPref.isVisible

                val showDescription = itemView.resources.getString(R.string.show_icon_description)
                val hideDescription = itemView.resources.getString(R.string.hide_icon_description)
                val nickname = accountPref.nickname()
                val description = "${accountPref.visibilityDescription(showDescription, hideDescription)} $nickname"
                binding.showHide.contentDescription = description

                binding.showHide.setListener(this)
            } else {
                binding.showHide.visibility = View.GONE
                binding.showHide.setListener(null)
            }

            binding.icReorder.setDownListener(this)

            // Without reordering, the handle is hidden and its listener removed, so onDragStarted
            // cannot fire for this row.
            if (data.isReorderable) {
                binding.icReorder.visibility = View.VISIBLE
                binding.icReorder.setDownListener(this)
            } else {
                binding.icReorder.visibility = View.GONE
                binding.icReorder.setDownListener(null)
            }
        } else {
            // Read-only rows show visibility only through the name colour. They hide every control
            // and pass an empty drag description, since there is nothing to drag.
            @ColorInt val nameColor = getVisibilityColor(accountPref.isVisible)

            binding.name.visibility = View.VISIBLE
            binding.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            binding.name.setTextColor(nameColor)

            binding.details.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

            binding.nickname.removeTextChangedListener(this)
            binding.nickname.onFocusChangeListener = null
            binding.nicknameLayout.visibility = View.GONE

            binding.row.isLongClickable = false
            val hiddenText = itemView.resources.getString(R.string.hidden_account)
            binding.row.contentDescription = accountPref.accessibilityDescription(hiddenText, "")

            binding.showHide.visibility = View.GONE
            binding.showHide.setListener(null)

            binding.icReorder.visibility = View.GONE
            binding.icReorder.setDownListener(null)
        }
    }

    /**
     * Start and end default to 0, so every call also resets any horizontal padding left on a
     * recycled view.
     */
    private fun setTextPadding(topPadding: Int, bottomPadding: Int, startPadding: Int = 0, endPadding: Int = 0) {
        binding.details.setPadding(startPadding, topPadding, endPadding, bottomPadding)
        binding.name.setPadding(startPadding, topPadding, endPadding, bottomPadding)
    }

    /**
     * Flips visibility and sends the changed preference to the controller. It returns the new
     * state to the toggle view.
     */
    override fun onShowHideToggled(): Boolean {
        accountPref.toggleShowHide()
        controllerListener.updatePreference(accountPref)

        val handler = Handler(Looper.getMainLooper())
        // Posted to the main looper so that the descriptions are rebuilt after this callback has
        // returned.
        handler.postDelayed({ updateContentDescriptions() }, 1)

        return accountPref.isVisible
    }

    /**
     * Builds the same descriptions as bind, so the row and toggle describe the visibility that was
     * just toggled.
     */
    private fun updateContentDescriptions() {
        val itemView = this.itemView

        val showDescription = itemView.resources.getString(R.string.show_icon_description)
        val hideDescription = itemView.resources.getString(R.string.hide_icon_description)
        binding.showHide.contentDescription = "${accountPref.visibilityDescription(showDescription, hideDescription)} ${accountPref.nickname()}"

        val hiddenText = itemView.resources.getString(R.string.hidden_account)
        val dragText = itemView.resources.getString(R.string.drag_icon_description)
        binding.row.contentDescription = accountPref.accessibilityDescription(hiddenText, dragText)
    }

    private fun reapplyNickname() {
        applyNickname(accountPref.nickname())
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    @MainThread
    override fun afterTextChanged(nickname: Editable) {
        // only react to edits while the nickname field has focus
        if (binding.nickname.hasFocus()) {
            // Only text that the preference accepts reaches applyNickname. Other text changes no
            // state.
            if (accountPref.canApplyNickname(nickname)) {
                applyNickname(nickname)
            }
        }
    }

    override fun onDragStarted() {
        // With no drag listener, as may happen for this holder, a drag press does nothing.
        dragStartListener?.onDragStart(this)
    }

    /**
     * The branch depends on the preference's isNicknameValid, not on the nickname argument. The
     * argument only selects the warning text. A valid nickname with a blank or null warning clears
     * the field state.
     */
    internal fun applyNickname(nickname: CharSequence) {
        if (accountPref.isNicknameValid) {
            val warningText = accountPref.nicknameWarning(nickname)

            if (warningText != null && !warningText.isBlank()) {
                showNicknameWarning(warningText)
            } else {
                clearNicknameState()
            }
        } else {
            showNicknameError(accountPref.nicknameError())
        }
    }

    internal fun showNicknameError(nicknameError: CharSequence) {
        // Skips the update when the same error is already shown, so repeated keystrokes do not
        // reset the colours. Turning on the error turns off the helper text.
        if (!binding.nicknameLayout.isErrorEnabled || nicknameError != binding.nicknameLayout.error) {
            binding.nicknameLayout.error = nicknameError
            binding.nicknameLayout.errorContentDescription = nicknameError
            binding.nicknameLayout.isErrorEnabled = true
            binding.nicknameLayout.isHelperTextEnabled = false
            binding.nickname.setTextColor(ContextCompat.getColor(itemView.context,
                    R.color.core_error_color))
            binding.nicknameLayout.setBoxBackgroundColor(ContextCompat.getColor(itemView.context,
                    R.color.core_error_background))
        }

    }

    internal fun showNicknameWarning(warningText: CharSequence) {
        // Same guard as showNicknameError, keyed on the helper text. A warning turns off any error
        // and keeps the normal text colour with a transparent box.
        if (!binding.nicknameLayout.isHelperTextEnabled || warningText != binding.nicknameLayout.helperText) {
            binding.nicknameLayout.isErrorEnabled = false
            binding.nicknameLayout.isHelperTextEnabled = true
            binding.nickname.setTextColor(ContextCompat.getColor(itemView.context,
                    R.color.core_mid_grey))
            binding.nicknameLayout.helperText = warningText
            binding.nicknameLayout.setBoxBackgroundColor(ContextCompat.getColor(itemView.context,
                    R.color.core_transparent_color))
        }
    }

    internal fun clearNicknameState() {
        // Unlike the other two states, this one has no guard and always resets both the error and
        // the helper text.
        binding.nicknameLayout.isErrorEnabled = false
        binding.nicknameLayout.isHelperTextEnabled = false
        binding.nickname.setTextColor(ContextCompat.getColor(itemView.context,
                R.color.core_mid_grey))
        binding.nicknameLayout.setBoxBackgroundColor(ContextCompat.getColor(itemView.context,
                R.color.core_transparent_color))
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Runs only when focus is lost. isNicknameDirty is read before controllerListener.clear(),
        // so it reflects the state before that call.
        if (!hasFocus) {
            val nicknameModified = accountPref.isNicknameDirty()
            controllerListener.clear()
            // Restores the field to the preference's nickname. clearNicknameState runs last, so
            // the layout ends with neither error nor helper text showing.
            binding.nickname.setText(accountPref.nickname())
            binding.nicknameLayout.error = accountPref.nicknameError()
            binding.nicknameLayout.isErrorEnabled = !accountPref.isNicknameValid
            clearNicknameState()
            // The controller is asked to show the preference only when the nickname was dirty
            // before the clear.
            if(nicknameModified){
                controllerListener.showPreference(accountPref)
            }
        }
    }

}
