package listener

import android.view.View

/** A tap on a list row, with the row's position. */
interface OnItemClickListener {
    fun onItemClick(view: View?, position: Int)
}
