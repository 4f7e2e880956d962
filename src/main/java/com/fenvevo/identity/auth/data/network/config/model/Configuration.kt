/*
 * Bundles connection settings: a deprecated fixed access token, an environment URL, an optional
 * merchant code and an optional token provider that defaults to null.
 */
package com.fenvevo.identity.auth.data.network.config.model

import com.fenvevo.identity.token.TokenProvider

data class Configuration(
    @Deprecated(
        message = "Use token from new auth login instead",
        replaceWith = ReplaceWith("tokenProvider.getToken()")
    )
    val accessToken: String,
    val environmentUrl: String,
    val merchantCode: String?,
    val tokenProvider: TokenProvider? = null,
)
