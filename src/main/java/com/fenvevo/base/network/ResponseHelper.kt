/*
 * Turns a Retrofit response into an ApiResponse, with Success only for a successful non-null body
 * and an Error with a message otherwise.
 */
package com.fenvevo.base.network

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

fun <T> Response<T>.getErrorFromResponse(): ApiResponse.Error<T> {
    return this.errorBody()?.let {
        try {
            // Expects the error body to be a JSON object with a string message field; any
            // JSONException yields the parsing error instead.
            ApiResponse.Error(JSONObject(it.string()).getString("message"))
        } catch (exception: JSONException) {
            ApiResponse.Error("Parsing server error response failed")
        }
    } ?: ApiResponse.Error("Server returned invalid error response.")
}

fun <T> Response<T>.getResponseFromBody(errorMessageClass: String): ApiResponse<T> {
    // A successful response with a null body still becomes an Error naming errorMessageClass.
    return if (isSuccessful) body()?.let { ApiResponse.Success(it) }
            ?: ApiResponse.Error("Server returned a malformed $errorMessageClass response")
    else getErrorFromResponse<T>()
}
