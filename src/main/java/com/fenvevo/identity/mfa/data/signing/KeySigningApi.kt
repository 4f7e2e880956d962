/*
 * Retrofit interface for the key-signing endpoint, with a helper that builds the header map
 * MfaRepositoryImpl passes in.
 */
package com.fenvevo.identity.mfa.data.signing

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface KeySigningApi {

    @POST("/api/v1/signing/keys")
    suspend fun registerKey(
        @HeaderMap headers: Map<String, String>,
        @Body registerRequest: KeyRegisterRequest
    ): Response<KeyResponse>

    companion object {

        fun headerMapWithAuth(token: String): HashMap<String, String> {
            // The token is put under Authorization exactly as given, with no scheme prefix added
            // here.
            return hashMapOf(Pair("Authorization", token))
        }

    }
}
