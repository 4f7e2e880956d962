/*
 * Maps AppAuth authorization exceptions to this module's login-flow and token error types. Each
 * match compares by equality against AppAuth's predefined exception constants, and anything
 * unmatched falls back to a generic error.
 */
package com.fenvevo.identity.helper

import com.fenvevo.identity.auth.data.network.model.LoginFlowError
import com.fenvevo.identity.auth.data.network.model.TokenError

import javax.inject.Inject

import net.openid.appauth.AuthorizationException

internal open class AuthErrorHelper @Inject constructor() {

    @SuppressWarnings("ComplexMethod")
    open fun getLoginFlowErrorFromException(ex: AuthorizationException?): LoginFlowError {
        // A null exception matches no constant and yields GenericError.
        return when {
            ex == AuthorizationException.GeneralErrors.NETWORK_ERROR -> LoginFlowError.NetworkError
            ex == AuthorizationException.GeneralErrors.ID_TOKEN_VALIDATION_ERROR -> LoginFlowError.InvalidToken
            else -> LoginFlowError.GenericError
        }
    }

    @SuppressWarnings("ComplexMethod")
    fun getTokenErrorFromException(ex: Exception): TokenError {
        return when {
            ex == AuthorizationException.GeneralErrors.NETWORK_ERROR -> TokenError.NetworkError
            // Client errors and invalid requests both map to UnrecoverableError; any other
            // exception, including one that is not from AppAuth, gives GenericError.
            ex == AuthorizationException.TokenRequestErrors.CLIENT_ERROR -> TokenError.UnrecoverableError
            ex == AuthorizationException.TokenRequestErrors.INVALID_REQUEST -> TokenError.UnrecoverableError
            else -> TokenError.GenericError
        }
    }
}
