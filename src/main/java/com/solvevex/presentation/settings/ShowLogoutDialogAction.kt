/*
 * A reusable function object that opens the logout dialog by writing to the flag that
 * SettingsScreen owns and reads.
 */
package com.solvevex.presentation.settings

import androidx.compose.runtime.MutableState

/**
 * Only sets the dialog flag to true; this class never resets it.
 */
internal class ShowLogoutDialogAction(
    private val showLogoutDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showLogoutDialog.value = true
    }
}
