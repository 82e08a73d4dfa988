/*
 * Stores each new text input in nfcCodeState in upper case, so "ab12" becomes "AB12".
 */
package com.solvevex.presentation.nfc

import androidx.compose.runtime.MutableState

private class NfcCodeUppercaseHandler(private val nfcCodeState: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        nfcCodeState.value = it.uppercase()
    }
}
