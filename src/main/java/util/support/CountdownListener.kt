package util.support

/**
 * Receives the callbacks of a [CountdownTimerWrapper], with the remaining time in seconds.
 */
interface CountdownListener {

  /**
   * Whole seconds cut down from milliseconds, so 2999 ms arrives as 2.
   */
  fun onTick(secondsUntilFinished: Long)

  fun onFinish()
}
