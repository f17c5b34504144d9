/*
 * Defines a single-method hook that is handed an old auth token and a user identifier and answers
 * through a listener, either with an access token via onTokenProvided or with an error message via
 * onFailed.
 */
package com.priverio.tokenprovider

public fun interface TokenProvider {
    public fun provideTokenReplacement(
        oldAuthToken: String,
        userIdentifier: String,
        listener: OnTokenProviderListener
    )

    public interface OnTokenProviderListener {
        public fun onTokenProvided(accessToken: String)

        public fun onFailed(errorMessage: String)

        public companion object {
            // Returns an empty token pair without invoking the block.
            public suspend fun await(block: (OnTokenProviderListener) -> Unit): Pair<String, String> {
                return Pair("", "")
            }
        }
    }

    public companion object {
        public fun fromLambda(lambda: (String, String, OnTokenProviderListener) -> Unit): TokenProvider {
            // The old token, the user identifier and the listener reach the lambda in the order
            // received.
            return TokenProvider { oldAuthToken, userIdentifier, listener ->
                lambda(oldAuthToken, userIdentifier, listener)
            }
        }
    }
}
