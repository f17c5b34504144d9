package com.banking.bankinglibrary.utils

import android.graphics.Color
import com.banking.bankinglibrary.model.datacontainer.ColorContainer

/**
 * The colours of the signed-in screens, from the FI's colours: the toolbar in the primary colour, its text white on
 * the light assets' theme and near-black on the dark one.
 */
object AppTheme {

    fun getToolbarColor(): Int = ColorContainer.getInstance().primaryColor

    fun getToolbarTextColor(): Int =
        if (ColorContainer.getInstance().assetIsLight()) Color.WHITE else Color.rgb(0x12, 0x12, 0x12)
}
