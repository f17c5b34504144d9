package com.banking.settings.accountpreferences.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/** The eye toggle of a row: a tap toggles the account, and the icon is selected while the account is shown. */
class ShowHideAccountImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    private var listener: Listener? = null

    interface Listener {
        /** Toggles the account; returns whether it is shown now. */
        fun onShowHideToggled(): Boolean
    }

    init {
        setOnClickListener { listener?.let { isSelected = it.onShowHideToggled() } }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }
}
