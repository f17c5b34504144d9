package dragdrop

import androidx.recyclerview.widget.RecyclerView

/** Starts dragging a row, e.g. when its handle is touched. */
interface DragStartListener {
    fun onDragStart(viewHolder: RecyclerView.ViewHolder)
}
