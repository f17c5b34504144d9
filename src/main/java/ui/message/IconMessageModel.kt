/*
 * Pairs a drawable icon, optional message text and a background color.
 */
package ui.message

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

data class IconMessageModel(
  @DrawableRes val iconResourceId: Int,
  val message: String?,
  @ColorInt val backgroundColor: Int
)
