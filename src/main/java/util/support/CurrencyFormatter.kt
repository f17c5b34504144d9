/*
 * Strips, parses, compares and formats dollar and BTC amounts, delegating dollar formatting to
 * CurrencyUtils.
 */
package util.support

import com.banking.bankinglibrary.utils.CurrencyUtils

object CurrencyFormatter {

  fun stripFormatting(input: String): String =
    input.replace("$", "").replace(",", "").replace(".", "")

  fun parseAmount(input: String): Double = CurrencyUtils.parseCurrency(input).toString().toDouble()

  /**
   * Percent input: balance 200 with cut-off 25 accepts amounts from 50.
   */
  fun isAboveCutOff(currentAmount: Double, portfolioBalance: Double, cutOffPercentage: Double): Boolean =
    currentAmount >= portfolioBalance * (cutOffPercentage / 100.0)

  /**
   * Dropping the point reads digits as cents: "$12.34" gives 1234, then 12.34 before formatting.
   */
  fun formatCurrencyFromCents(input: String): String =
    CurrencyUtils.formatCurrency(stripFormatting(input).toBigDecimal().movePointLeft(2).toPlainString())

  fun Double.formatBtc(): String =
    "${String.format("%.8f", this)} BTC"

  fun String.formatCurrency(): String =
    CurrencyUtils.formatCurrency(this)

  /**
   * Null or unparsable text yields 0.0.
   */
  fun String?.parseDoubleOrZero(): Double =
    this?.let { try { it.toDouble() } catch (e: Exception) { 0.0 } } ?: 0.0

}
