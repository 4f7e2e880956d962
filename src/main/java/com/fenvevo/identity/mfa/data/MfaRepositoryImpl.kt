/*
 * Registers a signing key by wrapping the metadata and spec into a request body, posting it
 * through the injected KeySigningApi and converting the Retrofit response with
 * getResponseFromBody. Any exception thrown along the way is turned into an ApiResponse by
 * handleUnexpectedError rather than passed on to the caller.
 */
package com.fenvevo.identity.mfa.data

import com.fenvevo.android.logging.Log
import com.fenvevo.base.network.ApiResponse
import com.fenvevo.base.network.getResponseFromBody
import com.fenvevo.base.network.handleUnexpectedError
import com.fenvevo.identity.mfa.data.signing.KeyRegisterRequest
import com.fenvevo.identity.mfa.data.signing.KeyResponse
import com.fenvevo.identity.mfa.data.signing.KeySigningApi
import com.fenvevo.identity.mfa.data.signing.model.MetaData
import com.fenvevo.identity.mfa.data.signing.model.Spec
import javax.inject.Inject

class MfaRepositoryImpl @Inject constructor(
    private val keySigningApi: KeySigningApi
) : MfaRepository {

    override suspend fun registerKey(
        metadata: MetaData,
        spec: Spec,
        token: String?
    ): ApiResponse<KeyResponse> {

        // Only metadata and spec go into the verbose log message; the token is left out.
        Log.v("registerKey() called with: metadata = $metadata, spec = $spec")

        return try {

            // Without a token the request is sent with no auth header
            val authHeader = if (token.isNullOrEmpty()) emptyMap() else {
                // An empty token also takes the no-header branch, because the check is
                // isNullOrEmpty rather than a plain null check.
                KeySigningApi.headerMapWithAuth(token)
            }
            val registerKeyRequest = KeyRegisterRequest(
                metadata = metadata,
                spec = spec
            )
            val registerKeyResponse = keySigningApi.registerKey(authHeader, registerKeyRequest)
            registerKeyResponse.getResponseFromBody(KeyResponse::class.simpleName)
        } catch (generalException: Exception) {
            generalException.handleUnexpectedError()
        }
    }
}
