/*
 * Checks that the fromLambda factories on TokenProvider and TransactionDataObserver pass each call
 * to the given lambda. Each outcome is recorded in a list, so one assertion checks both the order
 * and the content.
 */
package com.priverio

import com.priverio.core.TransactionDataObserver
import com.priverio.core.analytic.Transaction
import com.priverio.tokenprovider.TokenProvider
import org.junit.Assert.assertEquals
import org.junit.Test

class PriverioCallbacksTest {

    @Test
    fun tokenProviderLambdaCallsBackWithWhatItIsGiven() {
        val results = mutableListOf<String>()
        val listener = object : TokenProvider.OnTokenProviderListener {
            override fun onTokenProvided(accessToken: String) {
                results.add("token $accessToken")
            }

            override fun onFailed(errorMessage: String) {
                results.add("failed $errorMessage")
            }
        }
        // An empty user takes the onFailed branch. So "t1" with "anna" yields "token t1-anna",
        // while "t2" with "" yields "failed no user for t2".
        val provider = TokenProvider.fromLambda { old, user, l ->
            if (user.isEmpty()) l.onFailed("no user for $old") else l.onTokenProvided("$old-$user")
        }

        provider.provideTokenReplacement("t1", "anna", listener)
        provider.provideTokenReplacement("t2", "", listener)

        assertEquals(listOf("token t1-anna", "failed no user for t2"), results)
    }

    @Test
    fun transactionObserverLambdaGetsEachTransaction() {
        val seen = mutableListOf<Transaction?>()
        val transaction = Transaction()
        val observer = TransactionDataObserver.fromLambda { seen.add(it) }

        observer.notify(transaction)
        // A null transaction is passed as well, and the lambda is expected to receive it rather
        // than have it skipped.
        observer.notify(null)

        assertEquals(listOf(transaction, null), seen)
    }
}
