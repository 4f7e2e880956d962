/*
 * Turns the callback-based getToken of TokenProvider into a suspend call that waits for either
 * callback, then returns the token or throws TokenException.
 */
package com.fenvevo.identity.token

import com.fenvevo.android.logging.Log
import com.fenvevo.identity.auth.data.network.model.TokenError
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun TokenProvider.getAccessToken(): String {
    return suspendCancellableCoroutine { cont ->
        Log.dAndCrashTracker("fetchAccessToken() called")
        getToken(object : TokenProvider.TokenCallback {
            override fun onError(tokenError: TokenError?) {
                Log.e("Unable to fetch token")
                // The TokenError argument is not carried into the exception, so callers see only
                // the message.
                cont.resumeWithException(TokenException("Unable to fetch token"))
            }

            override fun onSuccess(accessToken: String?) {
                Log.d("fetched token")
                // A success with a null token fails the same way, so the function returns only
                // non-null strings.
                accessToken?.let {
                    cont.resume(it)
                } ?: run {
                    Log.e("Fetched token is null")
                    cont.resumeWithException(TokenException("Fetched token is null"))
                }
            }
        })
    }
}
