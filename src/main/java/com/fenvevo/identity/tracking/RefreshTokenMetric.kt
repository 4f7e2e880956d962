/*
 * Builds a counter metric for one token refresh outcome, labelled with whether it succeeded and an
 * error type mapped from TokenError.
 */
package com.fenvevo.identity.tracking

import com.fenvevo.identity.auth.data.network.model.TokenError
import com.fenvevo.pythia.kit.CounterMetric

class RefreshTokenMetric(isSuccessful: Boolean, tokenError: TokenError? = null) {

    /**
     * Must stay declared above counterMetric, since properties initialize in order and
     * counterMetric reads it.
     */
    val name = "mobile_identity_token_refresh"

    val counterMetric = CounterMetric(
        name,
        mapOf(
            "success" to isSuccessful.toString(),
            "error_type" to toErrorType(tokenError),
        ),
    )

    /**
     * Null, the default, gives "n/a". The when has no else, so each new TokenError case needs a
     * label here.
     */
    private fun toErrorType(tokenError: TokenError?) = when (tokenError) {
        null -> {
            "n/a"
        }

        TokenError.NetworkError -> {
            "network"
        }

        TokenError.UnrecoverableError -> {
            "invalid_token"
        }

        TokenError.GenericError -> {
            "other"
        }
    }
}
