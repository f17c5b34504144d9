package history

/** One deposit of the history: its reference id, status ("Accepted", "Held for Review" or "Deleted"), date, amount and checks. */
class DepositHistoryItem(val id: Long, val status: String, val date: String, val amount: Double, val itemCount: Int)
