/*
 * Function object that empties the shared Compose state holding the card picked for unlinking.
 */
package com.solvevex.presentation.nfc

import androidx.compose.runtime.MutableState
import com.solvevex.data.models.NfcCardResponse

/**
 * Clears the NFC card selected for unlinking.
 */
internal class ClearSelectedCardForUnlinkAction(
    private val selectedCardForUnlink: MutableState<NfcCardResponse?>,
) : () -> Unit {
    override fun invoke() {
        // Null means no card is selected, and Compose readers of this state recompose.
        selectedCardForUnlink.value = null
    }
}
