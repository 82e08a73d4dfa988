/*
 * Draws the standard dropdown arrow, whose direction follows the shared expanded state, so it
 * flips as the menu opens or closes.
 */
package com.solvevex.presentation.profile

import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class VisibilityTrailingIcon(
    private val expanded: MutableState<Boolean>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        ExposedDropdownMenuDefaults.TrailingIcon(expanded.value)
    }

}
