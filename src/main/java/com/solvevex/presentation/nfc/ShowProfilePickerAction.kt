package com.solvevex.presentation.nfc

/**
 * Click handler that opens the profile picker.
 */
class ShowProfilePickerAction(
    private val showProfilePicker: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // This only opens the picker; picking a profile closes it again.
        showProfilePicker.value = true
    }
}
