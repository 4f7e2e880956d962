/*
 * Request body for key registration, carrying the metadata and spec that MfaRepositoryImpl posts.
 */
package com.fenvevo.identity.mfa.data.signing

import com.fenvevo.identity.mfa.data.signing.model.MetaData
import com.fenvevo.identity.mfa.data.signing.model.Spec

data class KeyRegisterRequest(
    val metadata: MetaData,
    val spec: Spec
)
