/*
 * Selects the given profile by writing its id into the shared selection state, then closes the
 * profile picker by setting its visibility flag to false.
 */
package com.solvevex.presentation.nfc

import androidx.compose.runtime.MutableState
import com.solvevex.data.models.ProfileResponse

private class SelectProfileAction(
    private val profile: ProfileResponse,
    private val selectedProfileIdState: MutableState<Int?>,
    private val showProfilePickerState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        selectedProfileIdState.value = profile.id
        showProfilePickerState.value = false
    }
}
