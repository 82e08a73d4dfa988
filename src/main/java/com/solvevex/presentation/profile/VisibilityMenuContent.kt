/*
 * Draws the three visibility choices inside a dropdown column. Each click reports a lowercase
 * value through the callback, then collapses the menu through the same expanded state the dropdown
 * reads.
 */
package com.solvevex.presentation.profile

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// Menu entries for the visibility dropdown; each picks a value and closes the menu.
internal class VisibilityMenuContent(
    private val onVisibilityChange: (String) -> Unit,
    private val expanded: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {

    /**
     * Items go straight into the column that calls this; the scope parameter itself is not used.
     */
    @Composable
    override fun invoke(scope: ColumnScope) {
        // The callback runs before expanded is cleared. The label is capitalized but the reported
        // value is lowercase, so "Public" sends "public".
        DropdownMenuItem(
            text = { Text("Public") },
            onClick = {
                onVisibilityChange("public")
                expanded.value = false
            },
            leadingIcon = { Icon(Icons.Default.Public, contentDescription = null) }
        )
        // Icons pass a null contentDescription, so the text label alone names each choice for
        // accessibility.
        DropdownMenuItem(
            text = { Text("Private") },
            onClick = {
                onVisibilityChange("private")
                expanded.value = false
            },
            leadingIcon = { Icon(Icons.Default.Lock, contentDescription = null) }
        )
        // Same pattern as the items above. The strings sent here must match what the owner of
        // onVisibilityChange expects.
        DropdownMenuItem(
            text = { Text("Shared") },
            onClick = {
                onVisibilityChange("shared")
                expanded.value = false
            },
            leadingIcon = { Icon(Icons.Default.Share, contentDescription = null) }
        )
    }

}
