/*
 * Holds a call's outcome as a value or an error message; dataOrNull gives null for errors.
 */
package com.fenvevo.base.network

sealed class ApiResponse<out T> {

    class Success<out T>(val data: T) : ApiResponse<T>()
    class Error<out T>(val message: String) : ApiResponse<T>()

    fun dataOrNull(): T? = when (this) {
        is Success -> data
        is Error -> null
    }
}
