/*
 * Shows a dialog that collects an NFC card code and a chosen profile, then passes both to the
 * caller through onConfirm. The typed code, the selected profile id and whether the picker list is
 * open are kept with remember, so they survive recomposition but reset when the dialog leaves
 * composition. Each keystroke or tap changes that state and recomposes the dialog. Confirming can
 * only happen once both values are set, while a tap outside, back, or the dismiss button calls
 * onDismiss.
 */
package com.solvevex.presentation.nfc

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Nfc
import androidx.compose.material.icons.filled.RssFeed
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solvevex.data.models.ProfileResponse

/**
 * The caller owns visibility: the dialog never closes itself, and onConfirm and onDismiss are the
 * only ways it reports back.
 */
@Composable
fun LinkNfcCardDialog(
    profiles: List<ProfileResponse>,
    onDismiss: () -> Unit,
    onConfirm: (nfcCode: String, profileId: Int) -> Unit
) {
    // Holds either an empty string or text made only of letters and digits, because the filter in
    // onValueChange drops any other edit.
    var nfcCode by remember { mutableStateOf("") }
    // Null means no profile has been picked yet, and the confirm button stays disabled while it is
    // null.
    var selectedProfileId by remember { mutableStateOf<Int?>(null) }
    var showProfilePicker by remember { mutableStateOf(false) }

    // Recomputed on every recomposition. It is null when nothing is picked or when the stored id
    // matches no entry in the current profiles list. If ids repeat, find returns the first match.
    val selectedProfile = profiles.find { it.id == selectedProfileId }

    // The confirm button is enabled only when nfcCode is not blank and selectedProfileId is
    // non-null. That is why the !! in its onClick can only run with a set id.
    AlertDialog(
        onDismissRequest = onDismiss,
        icon = { Icon(Icons.Default.RssFeed, contentDescription = null) },
        title = { Text("Li\u00ean k\u1ebft th\u1ebb NFC") },
        text = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // NFC Code input
                OutlinedTextField(
                    value = nfcCode,
                    onValueChange = onValueChange@ { newValue ->
                        // Only allow alphanumeric
                        if (newValue.isNotEmpty() && !newValue.all { it.isLetterOrDigit() }) return@onValueChange
                        // This line is reached only when the new text is empty or every character
                        // passes isLetterOrDigit. For example, "AB12" is stored, "AB-12" is
                        // dropped so the field keeps its old text, and clearing to "" is stored.
                        // isLetterOrDigit accepts any Unicode letter or digit, not just ASCII
                        // ones.
                        nfcCode = newValue
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("M\u00e3 th\u1ebb NFC (c\u00f3 th\u1ec3 l\u1ea5y t\u1eeb reader)") },
                    placeholder = { Text("Nh\u1eadp m\u00e3 th\u1ebb NFC...") },
                    leadingIcon = { Icon(Icons.Default.Nfc, contentDescription = null) },
                    singleLine = true
                )

                // Profile selector
                Text("Ch\u1ecdn h\u1ed3 s\u01a1 \u0111\u1ec3 li\u00ean k\u1ebft:", style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)

                // With an empty list, only the error text is shown and no picker exists.
                // selectedProfileId therefore stays null and confirm stays disabled.
                if (profiles.isEmpty()) {
                    Text(
                        "B\u1ea1n ch\u01b0a c\u00f3 h\u1ed3 s\u01a1 n\u00e0o. Vui l\u00f2ng t\u1ea1o h\u1ed3 s\u01a1 tr\u01b0\u1edbc.",
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodyMedium
                    )
                } else {
                    // This switches between the expanded list and the collapsed summary card.
                    // Tapping the summary sets the flag to true, and choosing a row sets it back
                    // to false.
                    if (showProfilePicker) {
                        Card(
                            modifier = Modifier.fillMaxWidth(),
                            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
                        ) {
                            Column {
                                profiles.forEach { profile ->
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .clickable {
                                                // Tapping anywhere on the row selects that profile
                                                // and collapses the list.
                                                selectedProfileId = profile.id
                                                showProfilePicker = false
                                            }
                                            .padding(16.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // The radio button's onClick repeats the row's two
                                        // assignments, so tapping the button itself behaves the
                                        // same as tapping the row.
                                        RadioButton(
                                            selected = selectedProfileId == profile.id,
                                            onClick = {
                                                selectedProfileId = profile.id
                                                showProfilePicker = false
                                            }
                                        )
                                        Spacer(Modifier.width(8.dp))
                                        // weight(1f) lets the name take the width left after the
                                        // radio button and spacer.
                                        Text(
                                            profile.displayName,
                                            modifier = Modifier.weight(1f)
                                        )
                                    }
                                }
                            }
                        }
                    } else {
                        // The whole collapsed card is clickable and opens the picker in place of
                        // itself.
                        OutlinedCard(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { showProfilePicker = true },
                            shape = RoundedCornerShape(8.dp)
                        ) {
                            Row(
                                modifier = Modifier.padding(16.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Shows the chosen profile's name, or placeholder text in the
                                // dimmer onSurfaceVariant color when selectedProfile is null.
                                Text(
                                    selectedProfile?.displayName ?: "Ch\u1ecdn h\u1ed3 s\u01a1...",
                                    modifier = Modifier.weight(1f),
                                    color = if (selectedProfile != null)
                                        MaterialTheme.colorScheme.onSurface
                                    else
                                        MaterialTheme.colorScheme.onSurfaceVariant
                                )
                                Icon(
                                    Icons.Default.ArrowDropDown,
                                    contentDescription = null
                                )
                            }
                        }
                    }
                }
            }
        },
        confirmButton = {
            Button(
                onClick = { onConfirm(nfcCode, selectedProfileId!!) },
                enabled = nfcCode.isNotBlank() && selectedProfileId != null
            ) {
                Text("Li\u00ean k\u1ebft")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                // The dismiss button calls the same onDismiss as onDismissRequest, so cancelling
                // and tapping outside are handled identically.
                Text("H\u1ee7y")
            }
        }
    )
}
