/*
 * Tests util.support helpers under Robolectric: a countdown driven by the main looper, parsing and
 * formatting of amounts, masking of account numbers, and the equality of FunctionObserver as
 * LiveData uses it.
 */
package util.support

import accountpreferences.FunctionObserver
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import util.support.CurrencyFormatter.formatBtc
import util.support.CurrencyFormatter.formatCurrency
import util.support.CurrencyFormatter.parseDoubleOrZero

@RunWith(RobolectricTestRunner::class)
class SupportTest {

    @Test
    fun theCountdownTicksWholeSecondsThenFinishes() {
        val events = mutableListOf<Any>()
        CountdownTimerWrapper(3, listener = object : CountdownListener {
            override fun onTick(secondsUntilFinished: Long) { events += secondsUntilFinished }
            override fun onFinish() { events += "finish" }
        })
        // The wrapper is never started explicitly, so it is expected to start when constructed.
        // Idling the main looper for 4 seconds lets the 3-second countdown finish, with ticks 3, 2
        // and 1 before finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(listOf(3L, 2L, 1L, "finish"), events)
    }

    @Test
    fun amountsParseAndFormat() {
        assertEquals("123450", CurrencyFormatter.stripFormatting("$1,234.50"))
        assertEquals(1234.5, CurrencyFormatter.parseAmount("$1,234.50"), 0.0)
        assertEquals("$12.34", CurrencyFormatter.formatCurrencyFromCents("$12.34"))
        assertEquals("$12,345,678.91", CurrencyFormatter.formatCurrencyFromCents("$12,345,678.91"))
        // Together these two lines place the boundary between 49.99 and 50, with 50 itself counted
        // as above the cutoff.
        assertTrue(CurrencyFormatter.isAboveCutOff(50.0, 1000.0, 5.0))
        assertFalse(CurrencyFormatter.isAboveCutOff(49.99, 1000.0, 5.0))
        assertEquals("0.50000000 BTC", 0.5.formatBtc())
        assertEquals("$1,234.50", "1234.5".formatCurrency())
        assertEquals(0.0, "1,2".parseDoubleOrZero(), 0.0)
    }

    @Test
    fun theAccountLabelMasksTheNumber() {
        assertEquals("Checking *6789", formatAccountLabel("Checking", "123456789"))
        assertEquals("*0012", maskAccountNumber("12"))
        // A short number is expected to be padded with zeros to four digits, while one containing
        // a dash gives an empty string.
        assertEquals("", maskAccountNumber("12-34"))
    }

    @Test
    fun aNewObserverOfTheSameLambdaRemovesTheFirst() {
        val data = MutableLiveData("a")
        val seen = mutableListOf<String>()
        val record: (String) -> Unit = { seen += it }
        // observeForever delivers the current value "a" at once, which is why seen ends as ["a"].
        data.observeForever(FunctionObserver(record))
        // A second FunctionObserver wrapping the same lambda is expected to remove the first, so
        // FunctionObserver equality must follow the wrapped function. "b" is then never delivered,
        // and hasObservers is false.
        data.removeObserver(FunctionObserver(record))
        data.value = "b"
        assertEquals(listOf("a"), seen)
        assertFalse(data.hasObservers())
    }
}
