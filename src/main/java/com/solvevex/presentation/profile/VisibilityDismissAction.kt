package com.solvevex.presentation.profile

import androidx.compose.runtime.MutableState

internal class VisibilityDismissAction(
    private val expandedDelegate: MutableState<Boolean>
) : () -> Unit {

    /**
     * This only ever sets false, so repeated calls leave the menu closed.
     */
    override fun invoke() {
        expandedDelegate.value = false
    }

}
