/*
 * Renders a list of profiles into a lazy list as tappable rows, each showing a person icon, the
 * name and the slug, with a check mark on the selected profile. The class is a function object
 * over LazyListScope, so an instance can be passed wherever a LazyColumn content lambda is
 * expected. A tap writes the profile id into the shared selectedProfileId state and sets
 * showProfilePicker to false. The caller owns both states.
 */
package com.solvevex.presentation.nfc

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solvevex.data.models.ProfileResponse

/**
 * The row order follows the order of profiles, and both MutableState values are read and written
 * in place rather than copied.
 */
internal class ProfileListContent(
    private val profiles: List<ProfileResponse>,
    private val selectedProfileId: MutableState<Int?>,
    private val showProfilePicker: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
/**
 * Adds one lazy item per profile, and each item's content runs inside the caller's LazyColumn.
 */
override fun invoke(lazyColumn: LazyListScope) {
    lazyColumn.items(profiles) { profile ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // Pick this profile and close the picker
                    selectedProfileId.value = profile.id
                    showProfilePicker.value = false
                }
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The weight of 1f gives this inner row all width left over by the check icon, so the
            // icon stays at the right edge.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Icon(
                    imageVector = Icons.Default.Person,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
                // Leaves a 12dp gap between the person icon and the two text lines.
                Spacer(modifier = Modifier.width(12.dp))
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = profile.name,
                        style = MaterialTheme.typography.bodyLarge,
                        fontWeight = FontWeight.Medium
                    )
                    Text(
                        text = profile.slug,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }

            // Because this reads the shared state, a new selection makes the rows recompose and
            // moves the mark to the matching row.
            if (selectedProfileId.value == profile.id) {
                Icon(
                    imageVector = Icons.Default.CheckCircle,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.primary
                )
            }
        }

        // Separator between rows, skipped after the last profile
        if (profile != profiles.last()) {
            // Calling last() cannot throw here, because this block only runs for an element of a
            // non-empty list.
            HorizontalDivider(color = MaterialTheme.colorScheme.outline.copy(alpha = 0.2f))
        }
    }
}
}
