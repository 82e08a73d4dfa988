package com.solvevex.presentation.nfc

/**
 * 프로필 선택기를 여는 클릭 핸들러.
 */
class ShowProfilePickerAction(
    private val showProfilePicker: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // This only opens the picker; picking a profile closes it again.
        showProfilePicker.value = true
    }
}
