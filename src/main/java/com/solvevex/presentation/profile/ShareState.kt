/*
 * Share dialog progress: loading flag, success flag, and optional error message.
 */
package com.solvevex.presentation.profile

data class ShareState(
    val isLoading: Boolean = false,
    val isSuccess: Boolean = false,
    val error: String? = null
)
