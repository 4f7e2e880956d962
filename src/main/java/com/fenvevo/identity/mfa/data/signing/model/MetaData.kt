/*
 * Key metadata used in registration requests and replies; Gson maps classicDeviceId to the JSON
 * field classic_device_id.
 */
package com.fenvevo.identity.mfa.data.signing.model

import com.google.gson.annotations.SerializedName

data class MetaData(
    val name: String,
    @SerializedName("classic_device_id")
    val classicDeviceId: String? = null,
    val state: String? = null
)
