/*
 * Stores typed text as qrAmount, using 0 for empty, non-numeric or out-of-range input.
 */
package com.solvevex.presentation.publicprofile

import androidx.compose.runtime.MutableState

internal class QrAmountChangeHandler(private val qrAmount: MutableState<Long>) : (String) -> Unit {
    override fun invoke(text: String) {
        qrAmount.value = text.toLongOrNull() ?: 0
    }
}
