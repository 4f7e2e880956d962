/*
 * Logs an exception and maps it to a generic error response.
 */
package com.fenvevo.base.network

import com.fenvevo.android.logging.Log

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

fun <T> handleUnexpectedError(ex: Exception): ApiResponse.Error<T> {
    Log.v("handleUnexpectedError() for $ex")
    // Timeouts, unresolved hosts and refused connections become connection errors; every other
    // exception becomes an unknown error.
    return if (ex is SocketTimeoutException || ex is UnknownHostException || ex is ConnectException) {
        ApiResponse.Error("Error connecting with the server")
    } else {
        ApiResponse.Error("Unknown error")
    }
}
