/*
 * Phone-verification status that tracks sending and verifying separately; the defaults start idle
 * with resending allowed.
 */
package com.solvevex.presentation.settings

data class PhoneVerificationState(
    val isSending: Boolean = false,
    val isVerifying: Boolean = false,
    val isSuccess: Boolean = false,
    val error: String? = null,
    val canResend: Boolean = true
)
