package com.solvevex.presentation.nfc

import androidx.compose.runtime.MutableState

/**
 * Click handler that opens the profile picker.
 */
class ShowProfilePickerAction(
    private val showProfilePicker: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // This only opens the picker; picking a profile closes it again.
        showProfilePicker.value = true
    }
}
