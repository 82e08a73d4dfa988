/*
 * Shows a Compose alert dialog that takes an email address and asks ProfileViewModel to share the
 * given profile with it. The typed email is kept as local remembered state, while loading, error
 * and success come from the view model's shareState. The confirm button sends the request through
 * shareProfile. When isSuccess turns true, an effect dismisses the dialog and then clears the
 * share state. A separate row passes control to onSharedUsersClick for viewing who the profile is
 * already shared with.
 */
package com.solvevex.presentation.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

@Composable
fun ShareProfileDialog(
    profileId: Int,
    profileSlug: String,
    onDismiss: () -> Unit,
    onSharedUsersClick: () -> Unit,
    viewModel: ProfileViewModel = hiltViewModel()
) {
    // Remembered only while the dialog is in composition. It starts empty, so the confirm button
    // starts disabled.
    var email by remember { mutableStateOf("") }
    // Each new value published by the view model recomposes the dialog, so the error text, spinner
    // and button state follow the request as it runs.
    val shareState by viewModel.shareState.collectAsState()

    // Close the dialog once sharing has succeeded
    LaunchedEffect(shareState.isSuccess) {
        // The effect restarts whenever isSuccess changes, including when it goes back to false
        // after clearing, so this check keeps the false case from dismissing.
        if (shareState.isSuccess) {
            onDismiss()
            viewModel.clearShareState()
        }
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Chia sẻ hồ sơ") },
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The field is marked as an error only when an error exists and no request is
                // running, so the red state drops while a retry is loading.
                OutlinedTextField(
                    value = email,
                    onValueChange = { email = it },
                    label = { Text("Email") },
                    placeholder = { Text("someone@example.com") },
                    leadingIcon = { Icon(Icons.Default.Email, contentDescription = null) },
                    modifier = Modifier.fillMaxWidth(),
                    isError = shareState.error != null && !shareState.isLoading,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                    singleLine = true
                )
                
                if (shareState.error != null) {
                    Text(
                        text = shareState.error ?: "",
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall
                    )
                }

                // The spinner shows only while a request is in flight. The confirm button is
                // disabled during the same period.
                if (shareState.isLoading) {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                        CircularProgressIndicator(modifier = Modifier.size(24.dp))
                    }
                }

                HorizontalDivider()

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        "Xem danh sách đã chia sẻ",
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // Only calls the callback and does not dismiss the dialog itself.
                    TextButton(onClick = onSharedUsersClick) {
                        Text("Xem")
                    }
                }
            }
        },
        confirmButton = {
            Button(
                onClick = {
                    if (email.isNotBlank()) {
                        // The email is passed exactly as typed, without trimming. Disabling the
                        // button while loading stops a second request from starting before the
                        // first one finishes.
                        viewModel.shareProfile(profileId, email)
                    }
                },
                enabled = email.isNotBlank() && !shareState.isLoading
            ) {
                Text("Gửi")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                // Cancel only calls onDismiss and never calls clearShareState, so any error stays
                // in the view model's share state.
                Text("Hủy")
            }
        }
    )
}
