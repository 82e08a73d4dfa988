/*
 * Account-update status with loading and success flags and an optional error; the defaults
 * describe an idle start.
 */
package com.solvevex.presentation.settings

data class AccountUpdateState(
    val isLoading: Boolean = false,
    val isSuccess: Boolean = false,
    val error: String? = null
)
