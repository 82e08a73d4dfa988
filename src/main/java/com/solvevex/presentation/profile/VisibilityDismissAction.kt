/*
 * Callable that closes a dropdown by setting the shared expanded state to false.
 */
package com.solvevex.presentation.profile

import androidx.compose.runtime.MutableState

internal class VisibilityDismissAction(
    private val expanded: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        expanded.value = false
    }

}
