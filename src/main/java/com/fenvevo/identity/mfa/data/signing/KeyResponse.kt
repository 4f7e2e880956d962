/*
 * Body parsed from the key registration reply: an id, a state string, plus MetaData and Spec.
 */
package com.fenvevo.identity.mfa.data.signing

import com.fenvevo.identity.mfa.data.signing.model.MetaData
import com.fenvevo.identity.mfa.data.signing.model.Spec

data class KeyResponse(
    val id: String,
    val metadata: MetaData,
    val spec: Spec,
    val state: String
)
