/*
 * Copies each edited text unchanged into the shared qrDescription state.
 */
package com.solvevex.presentation.publicprofile

import androidx.compose.runtime.MutableState

internal class QrDescriptionChangeHandler(private val qrDescription: MutableState<String>) : (String) -> Unit {
    override fun invoke(text: String) {
        qrDescription.value = text
    }
}
