/*
 * Builds account labels that show only a masked number.
 */
package util.support

fun formatAccountLabel(accountName: String, accountNumber: String): String =
  "$accountName ${maskAccountNumber(accountNumber)}"

fun maskAccountNumber(input: String): String {
  return try {
    // "42" becomes "*0042" and "123456" becomes "*3456"; non-numeric input returns an empty
    // string.
    val paddedString = String.format("%04d", Integer.parseInt(input))
    "*" + paddedString.subSequence(paddedString.length - 4, paddedString.length)
  } catch (e: Exception) {
    ""
  }
}

fun String?.isNotBlank(): Boolean {
  return !isNullOrBlank()
}
