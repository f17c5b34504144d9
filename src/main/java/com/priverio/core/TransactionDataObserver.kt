/*
 * Declares a single-method callback that receives a possibly null Transaction, with fromLambda
 * wrapping a plain function as that callback.
 */
package com.priverio.core

import com.priverio.core.analytic.Transaction

public fun interface TransactionDataObserver {
    public fun notify(transaction: Transaction?)

    public companion object {
        public fun fromLambda(lambda: (Transaction?) -> Unit): TransactionDataObserver {
            return TransactionDataObserver { transaction -> lambda(transaction) }
        }
    }
}
