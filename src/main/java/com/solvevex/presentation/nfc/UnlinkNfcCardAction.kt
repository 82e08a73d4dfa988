package com.solvevex.presentation.nfc

import androidx.compose.runtime.MutableState
import com.solvevex.data.models.NfcCardResponse

/**
 * Unlinks the selected NFC card and resets local selection state.
 */
internal class UnlinkNfcCardAction(
    private val viewModel: NfcViewModel,
    private val card: NfcCardResponse,
    private val selectedCardForUnlink: MutableState<NfcCardResponse?>,
) : () -> Unit {
    /**
     * Unlinks the card captured at construction rather than reading the current selection, so a
     * later selection change cannot redirect the unlink.
     */
    override fun invoke() {
        viewModel.unlinkNfcCard(card.id)
        selectedCardForUnlink.value = null
    }
}
