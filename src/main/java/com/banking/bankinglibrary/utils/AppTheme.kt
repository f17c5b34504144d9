package com.banking.bankinglibrary.utils

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import com.banking.R
import com.banking.bankinglibrary.model.datacontainer.ColorContainer

/**
 * The colours of the signed-in screens, from the FI's colours: the toolbar in the primary colour, its text white on
 * the light assets' theme and near-black on the dark one. The lists' colours, card shape and typeface are read from
 * the resources and assets.
 */
object AppTheme {

    fun getToolbarColor(): Int = ColorContainer.getInstance().primaryColor

    fun getToolbarTextColor(): Int =
        if (ColorContainer.getInstance().assetIsLight()) Color.WHITE else Color.rgb(0x12, 0x12, 0x12)

    private fun color(id: Int): Int = Utils.getAppContext().getColor(id)

    val infoIconColor: Int get() = color(R.color.theme_info_icon)
    val motdBackgroundColor: Int get() = color(R.color.theme_motd_background)
    val motdTextColor: Int get() = color(R.color.theme_motd_text)
    val titleTextColor: Int get() = color(R.color.theme_title_text)
    val bodyTextColor: Int get() = color(R.color.theme_body_text)
    val unreadIconColor: Int get() = color(R.color.theme_unread_icon)
    val cardRadius: Float get() = Utils.getAppContext().resources.getDimension(R.dimen.theme_card_radius)
    val isCardElevationEnabled: Boolean get() = Utils.getAppContext().resources.getBoolean(R.bool.theme_card_elevation)

    /** The FI's font. */
    val typeface: Typeface by lazy { Typeface.createFromAsset(Utils.getAppContext().assets, "fonts/DejaVuSans.ttf") }

    /** Switch thumb and track: the primary colour when on, grey when off. */
    val switchTint: ColorStateList
        get() = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
            intArrayOf(color(R.color.colorPrimary), color(R.color.theme_switch_off))
        )
}
