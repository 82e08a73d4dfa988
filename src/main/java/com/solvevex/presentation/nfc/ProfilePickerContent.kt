/*
 * Shows the profiles as a list of dropdown items in a column capped at 200dp, which scrolls when
 * the items exceed that height. Tapping an item stores its id in the caller's selected-profile
 * state and sets the shared visibility flag to false, closing the picker.
 */
package com.solvevex.presentation.nfc

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solvevex.data.models.ProfileResponse

/**
 * Content of the profile picker card: the profiles in a list at most 200dp high.
 */
class ProfilePickerContent(
    private val profiles: List<ProfileResponse>,
    private val selectedProfileId: MutableState<Int?>,
    private val showProfilePicker: MutableState<Boolean>
) {

    /**
     * An operator extension on ColumnScope, so it can be called like a function from inside a
     * caller's Column.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // Profile dropdown
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 200.dp)
        ) {
            // The key uses id, or slug when id is null, so the keys must be unique across the
            // list. A profile with a null id writes null as the selection.
            items(profiles, key = { it.id ?: it.slug }) { profile ->
                DropdownMenuItem(
                    text = { Text(profile.name) },
                    onClick = {
                        selectedProfileId.value = profile.id
                        showProfilePicker.value = false
                    }
                )
            }
        }
    }
}
