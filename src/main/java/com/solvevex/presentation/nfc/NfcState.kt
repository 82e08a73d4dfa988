package com.solvevex.presentation.nfc

import com.solvevex.data.models.NfcCardResponse
import com.solvevex.data.models.ProfileResponse

/**
 * The user's cards and profiles; error holds the last failure, message the last success notice.
 */
data class NfcState(
    val isLoading: Boolean = false,
    val cards: List<NfcCardResponse> = emptyList(),
    val profiles: List<ProfileResponse> = emptyList(),
    val error: String? = null,
    val message: String? = null
)
