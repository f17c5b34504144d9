/*
 * Toggles groups of an ExpandableList between expanded and collapsed and reports the affected
 * child rows to an optional listener as flat-position ranges. Groups can be addressed by object or
 * by flat row; both routes go through toggleFlatPosition, which reads the flag before flipping it.
 */
package ui.expandable

import i6.ExpandCollapseListener
import j6.ExpandableGroup
import j6.ExpandableList
import j6.ListPosition

internal class ExpandCollapseHelper(
  private val expandableList: ExpandableList,
  private val listener: ExpandCollapseListener?
) {

  fun toggleGroup(group: ExpandableGroup<*>): Boolean {
    return toggleFlatPosition(expandableList.getFlatPositionOfGroup(group))
  }

  // Returns previous state of the toggled group
  fun toggleFlatPosition(flatPos: Int): Boolean {
    val listPosition = expandableList.getUnflattenedPosition(flatPos)
    val expanded = expandableList.expandedGroupIndexes[listPosition.groupPos]
    if (expanded) {
      collapseGroup(listPosition)
    } else {
      expandGroup(listPosition)
    }
    return expanded
  }

  private fun collapseGroup(listPosition: ListPosition) {
    expandableList.expandedGroupIndexes[listPosition.groupPos] = false

    // The range starts just after the group's flat row and spans its itemCount: a group at row 3
    // with 4 items reports start 4, count 4.
    listener?.onChildrenRemoved(
      expandableList.getFlatGroupPosition(listPosition) + 1,
      expandableList.groups[listPosition.groupPos].itemCount
    )
  }

  private fun expandGroup(listPosition: ListPosition) {
    expandableList.expandedGroupIndexes[listPosition.groupPos] = true

    listener?.onChildrenInserted(
      expandableList.getFlatGroupPosition(listPosition) + 1,
      expandableList.groups[listPosition.groupPos].itemCount
    )
  }

  fun isGroupExpanded(group: ExpandableGroup<*>): Boolean {
    val groupIndex = expandableList.groups.indexOf(group)
    return expandableList.expandedGroupIndexes[groupIndex]
  }
}
