/*
 * Sends the trimmed NFC code and the selected profile id to onConfirm, and does nothing while the
 * code is blank or no profile is chosen.
 */
package com.solvevex.presentation.nfc

import androidx.compose.runtime.MutableState

private class ConfirmAction(
    private val onConfirm: (String, Int) -> Unit,
    private val nfcCodeState: MutableState<String>,
    private val selectedProfileIdState: MutableState<Int?>
) : () -> Unit {
    override fun invoke() {
        if (nfcCodeState.value.isNotBlank() && selectedProfileIdState.value != null) {
            // The blank check runs before trimming, so " ab1 " is sent as "ab1".
            val code = nfcCodeState.value.trim()
            val id = selectedProfileIdState.value!!
            onConfirm(code, id)
        }
    }
}
