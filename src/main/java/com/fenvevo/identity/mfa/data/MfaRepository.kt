/*
 * Declares the contract for registering a signing key, with an optional token, and getting the
 * server's key back in an ApiResponse.
 */
package com.fenvevo.identity.mfa.data

import com.fenvevo.base.network.ApiResponse
import com.fenvevo.identity.mfa.data.signing.KeyResponse
import com.fenvevo.identity.mfa.data.signing.model.MetaData
import com.fenvevo.identity.mfa.data.signing.model.Spec

interface MfaRepository {

    suspend fun registerKey(
        metadata: MetaData,
        spec: Spec,
        token: String? = null
    ): ApiResponse<KeyResponse>
}
