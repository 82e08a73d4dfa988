/*
 * Returned by AuthRepository and PublicProfileRepository; ProfileRepository uses kotlin.Result
 * instead.
 */
package com.solvevex.data.models

/**
 * Outcome of a repository call: Success may carry null data, Error carries a message to show.
 */
sealed class Resource<T> {
    class Success<T>(val data: T?) : Resource<T>()
    class Error<T>(val message: String) : Resource<T>()
    class Loading<T> : Resource<T>()
}
