package util.support

import android.os.CountDownTimer

/**
 * Wraps a {@link CountDownTimer} for easily implementing a seconds based countdown timer.
 * The timer starts as soon as the wrapper is created.
 */
class CountdownTimerWrapper

/**
 * Counting starts in init and nothing here stops it, so ticks run until onFinish.
 */
constructor(
  secondsToFinish: Long, intervalInSeconds: Long = 1,
  listener: CountdownListener) {

  private val timer: SecondsCountDownTimer

  init {
    // 30 seconds becomes 30000 ms; the interval is converted the same way.
    val toCountDownMillis = toMillis(secondsToFinish)
    val toCountDownIntervalInMillis = toMillis(intervalInSeconds)

    timer = SecondsCountDownTimer(listener, this,
        toCountDownMillis, toCountDownIntervalInMillis)

    timer.start()
  }

  fun toSeconds(millis: Long): Long {
    // Integer division drops partial seconds: 1999 gives 1, and 999 gives 0.
    return millis / 1000
  }

  fun toMillis(seconds: Long): Long {
    return seconds * 1000
  }

  /**
   * Private implementation of {@link CountDownTimer}.
   *
   * onTick() & onFinish() callbacks forward to the provided listener, with the remaining
   * time converted to seconds.
   */
  private class SecondsCountDownTimer
  // The wrapper is kept only for its millisecond-to-second conversion.
  constructor(
    private val listener: CountdownListener,
    private val wrapper: CountdownTimerWrapper,
    millisInFuture: Long,
    countDownInterval: Long) :

      CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
      listener.onFinish()
    }

    override fun onTick(millisUntilFinished: Long) {
      listener.onTick(wrapper.toSeconds(millisUntilFinished))
    }
  }
}
