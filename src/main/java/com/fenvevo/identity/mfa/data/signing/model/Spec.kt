/*
 * Key description used in registration; only kty is required, and the other fields default to
 * null.
 */
package com.fenvevo.identity.mfa.data.signing.model

data class Spec(
    val kty: String,
    val crv: String? = null,
    val x: String? = null,
    val y: String? = null,
    val kid: String? = null
)
