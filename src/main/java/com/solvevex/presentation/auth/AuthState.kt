/*
 * Immutable state holding loading and success flags and an optional error text, all cleared by
 * default.
 */
package com.solvevex.presentation.auth

data class AuthState(
    val isLoading: Boolean = false,
    val isSuccess: Boolean = false,
    val error: String? = null
)
