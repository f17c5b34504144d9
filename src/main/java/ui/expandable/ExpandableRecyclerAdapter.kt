/*
 * Abstract RecyclerView adapter showing groups, plus the children of expanded groups, as one flat
 * row list. Each flat position is unflattened by the ExpandableList into a group or child
 * position, which picks the view type and the abstract create or bind method to call. Expanding
 * and collapsing run through an ExpandCollapseHelper that calls back into this adapter's listener
 * methods to send change notifications.
 */
package ui.expandable

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import i6.ExpandCollapseListener
import i6.GroupClickListener
import j6.ExpandableGroup
import j6.ExpandableList
import j6.ListPosition
import k6.ChildViewHolder
import k6.GroupViewHolder

abstract class ExpandableRecyclerAdapter<GVH, CVH>(
  groups: List<ExpandableGroup<*>>?,
  isDefaultViewExpanded: Boolean
) :
  RecyclerView.Adapter<RecyclerView.ViewHolder>(), ExpandCollapseListener, GroupClickListener
  where GVH : GroupViewHolder, CVH : ChildViewHolder {

  private var expandableList = ExpandableList(groups as List<ExpandableGroup<*>>, isDefaultViewExpanded)
  // The helper shares this list, so flags it flips are what item counts and binding read next.
  private val expandCollapseHelper = ExpandCollapseHelper(expandableList, this)

  override fun getItemCount(): Int {
    return expandableList.getVisibleItemCount()
  }

  override fun getItemViewType(position: Int): Int {
    return expandableList.getUnflattenedPosition(position).type
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val vh: RecyclerView.ViewHolder
    when (viewType) {
      // group row
      ListPosition.GROUP -> {
        // Group holders report clicks to this adapter, which toggles the group in onGroupClick.
        vh = onCreateGroupViewHolder(parent, viewType)
        (vh as GroupViewHolder?)?.setOnGroupClickListener(this)
      }

      // child row
      ListPosition.CHILD -> vh = onCreateChildViewHolder(parent, viewType)

      else -> throw IllegalArgumentException("viewType is not valid")
    }
    return vh
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val listPosition = expandableList.getUnflattenedPosition(position)
    val group = expandableList.getExpandableGroup(listPosition)

    when (listPosition.type) {
      // child row
      ListPosition.CHILD -> onBindChildViewHolder(
        holder as CVH,
        position,
        group,
        listPosition.childPos
      )

      // group row
      ListPosition.GROUP -> {
        @Suppress("UNCHECKED_CAST") holder as GVH
        onBindGroupViewHolder(holder, position, group)

        // Applied on every bind, so a recycled holder matches the group now bound to it.
        if (isGroupExpanded(group)) {
          holder.expand()
        } else {
          holder.collapse()
        }
      }
    }
  }

  abstract fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

  abstract fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

  abstract fun onBindGroupViewHolder(
    holder: GVH,
    flatPosition: Int,
    group: ExpandableGroup<*>
  )

  abstract fun onBindChildViewHolder(
    holder: CVH,
    flatPosition: Int,
    group: ExpandableGroup<*>,
    childIndex: Int
  )

  fun getExpandableList(): ExpandableList {
    return expandableList
  }

  fun isGroupExpanded(group: ExpandableGroup<*>): Boolean {
    return expandCollapseHelper.isGroupExpanded(group)
  }

  fun toggleGroup(group: ExpandableGroup<*>): Boolean {
    return expandCollapseHelper.toggleGroup(group)
  }

  // Returns the group's state from before the toggle.
  override fun onGroupClick(flatPos: Int): Boolean {
    return expandCollapseHelper.toggleFlatPosition(flatPos)
  }

  override fun onChildrenRemoved(positionStart: Int, itemCount: Int) {
    // positionStart - 1 is the group row, refreshed for its new state; collapsing a group at row 3
    // with 4 children refreshes row 3 and removes rows 4 to 7, while an empty group skips removal.
    notifyItemChanged(positionStart - 1)
    if (itemCount > 0) {
      notifyItemRangeRemoved(positionStart, itemCount)
    }
  }

  override fun onChildrenInserted(positionStart: Int, itemCount: Int) {
    notifyItemChanged(positionStart - 1)
    if (itemCount > 0) {
      notifyItemRangeInserted(positionStart, itemCount)
    }
  }
}
