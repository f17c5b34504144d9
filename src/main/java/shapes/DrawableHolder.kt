/*
 * Gives access to a held drawable and lets it be swapped.
 */
package shapes

import android.graphics.drawable.Drawable

interface DrawableHolder {

    fun getDrawable(): Drawable?
    fun replaceDrawable(newDrawable: Drawable?): Drawable?
}
