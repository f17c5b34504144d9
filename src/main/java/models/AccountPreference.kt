package models

import util.support.maskAccountNumber

/**
 * One account row of the preferences screen: the account, its saved nickname and visibility, and the nickname being
 * edited. In edit mode ([isEditable]) the row can be renamed, shown or hidden, and dragged to another place.
 */
class AccountPreference(
    val account: AccountViewModel, private var savedNickname: String, var isVisible: Boolean,
    val nicknameMaxLength: Int
) {
    var isEditable = false
    var shouldFocusNickname = false
    var isNicknameValid = true
        private set
    private var pendingNickname: String? = null
    private var messages = arrayOf("", "", "", "")

    val isReorderable get() = isEditable
    val hasShowHideToggle get() = isEditable

    fun isEditing() = isEditable

    fun displayName(): CharSequence = account.name

    /** The masked account number, "*6789". */
    fun details(): String = maskAccountNumber(account.number)

    fun nickname(): String = pendingNickname ?: savedNickname

    fun isNicknameDirty() = nickname() != savedNickname

    fun setValidationMessages(numberWarning: String, truncationWarning: String, atMaxLength: String, invalid: String) {
        messages = arrayOf(numberWarning, truncationWarning, atMaxLength, invalid)
    }

    /** Takes the edited text as the pending nickname and checks its characters; false when nothing changed. */
    fun canApplyNickname(text: CharSequence): Boolean {
        if (text.toString() == nickname()) {
            return false
        }
        pendingNickname = text.toString()
        isNicknameValid = NICKNAME.matches(text)
        return true
    }

    /** Longer than the maximum (it will be cut), at the maximum, or holding digits; else null. */
    fun nicknameWarning(text: CharSequence): CharSequence? = when {
        text.length > nicknameMaxLength -> messages[1]
        text.length == nicknameMaxLength -> messages[2]
        text.any { it.isDigit() } -> messages[0]
        else -> null
    }

    fun nicknameError(): CharSequence = if (isNicknameValid) "" else messages[3]

    /** The nickname the bank saved becomes the saved one. */
    fun nicknameSaved() {
        savedNickname = nickname()
        pendingNickname = null
    }

    fun revertNickname() {
        pendingNickname = null
        isNicknameValid = true
    }

    fun toggleShowHide() {
        isVisible = !isVisible
    }

    /** The toggle's action: hide a shown account, show a hidden one. */
    fun visibilityDescription(show: String, hide: String): CharSequence = if (isVisible) hide else show

    fun accessibilityDescription(hiddenText: String, dragText: String): CharSequence =
        listOf(displayName(), nickname(), if (isVisible) "" else hiddenText, dragText).filter { it.isNotBlank() }
            .joinToString(", ")

    /** The hint with the maximum length after it, or before it in a right-to-left layout. */
    fun nicknameHint(isRtl: Boolean, hint: String): CharSequence =
        if (isRtl) "($nicknameMaxLength) $hint" else "$hint ($nicknameMaxLength)"

    private companion object {
        val NICKNAME = Regex("[\\p{L}\\p{N} .,'&/-]*")
    }
}
