/*
 * Closed set of singleton states an action can report.
 */
package util.support

sealed class ActionState {
  object IdleState : ActionState()
  object LoadingState : ActionState()
  object SuccessState : ActionState()
  object ErrorState : ActionState()
  object EmptyState : ActionState()
}
