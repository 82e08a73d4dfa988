/*
 * Shows the user's profiles from ProfileViewModel. Create, edit and view are routed to navigation
 * callbacks by slug. Share, delete and shared-user management run in dialogs on this screen
 * against the same view model. Dialog visibility lives in three local state holders, each open
 * while non-null. Moving from the share dialog to the shared-users dialog clears the first and
 * sets the second in one click. The list reloads on every resume, and a load shows the spinner in
 * place of everything. An error with profiles present is shown above the list instead of replacing
 * it.
 */
package com.solvevex.presentation.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.PersonRemove
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.solvevex.data.models.ProfileResponse
import com.solvevex.presentation.common.EmptyStateView
import com.solvevex.presentation.common.ErrorView
import com.solvevex.presentation.common.LoadingIndicator
import com.solvevex.presentation.components.PrimaryBadge
import com.solvevex.presentation.components.StatusBadge

@Composable
fun ProfilesScreen(
    onCreateProfile: () -> Unit,
    onEditProfile: (String) -> Unit,
    onViewProfile: (String) -> Unit,
    viewModel: ProfileViewModel = hiltViewModel()
) {
    val state by viewModel.state.collectAsState()
    // Each dialog is open while its target is non-null; at most one is set at a time.
    var shareTarget by remember { mutableStateOf<ProfileResponse?>(null) }
    // Set by a card's delete button and cleared by every exit from the confirmation dialog.
    var deleteTarget by remember { mutableStateOf<ProfileResponse?>(null) }
    // Holds only the id, since the shared-users dialog needs nothing else from the profile.
    var sharedUsersProfileId by remember { mutableStateOf<Int?>(null) }

    // The view model outlives this screen on the back stack, so its init load does not run again
    // when the editor pops back. Reloading on every resume picks up created or edited profiles;
    // the first resume repeats the init load, which is harmless.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { viewModel.loadProfiles() }

    Scaffold(
        topBar = { TopAppBar(title = { Text("Hồ sơ của tôi") }) },
        floatingActionButton = {
            FloatingActionButton(onClick = onCreateProfile) {
                Icon(Icons.Default.Add, contentDescription = "Tạo hồ sơ")
            }
        }
    ) { padding ->
        Box(modifier = Modifier.padding(padding)) {
            // Copied to a local val so the null checks below smart-cast, which the delegated state
            // property cannot do.
            val error = state.error
            when {
                // Any load hides the whole list behind the spinner, including the reload run on
                // each resume.
                state.isLoading -> LoadingIndicator()
                // A failed load with no profiles replaces the list with ErrorView, and its retry
                // reloads.
                error != null && state.profiles.isEmpty() -> ErrorView(error, onRetry = viewModel::loadProfiles)
                // Reached with no profiles and no error, meaning a load that succeeded with
                // nothing in it.
                state.profiles.isEmpty() -> EmptyStateView("Bạn chưa có hồ sơ nào")
                else -> LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // An error with profiles on screen comes from a failed delete; the list stays
                    // and the message is shown above it until the next load.
                    if (error != null) {
                        // Placed as the first list item so the error scrolls with the profiles.
                        item { Text(error, color = MaterialTheme.colorScheme.error) }
                    }
                    // Keys must be unique, and a profile without a server id is keyed by its slug.
                    items(state.profiles, key = { it.id ?: it.slug }) { profile ->
                        ProfileCard(
                            profile = profile,
                            onEdit = { onEditProfile(profile.slug) },
                            onView = { onViewProfile(profile.slug) },
                            onShare = { shareTarget = profile },
                            onDelete = { deleteTarget = profile }
                        )
                    }
                }
            }
        }
    }

    // Both values are copied locally so the check below smart-casts them. A share target without
    // an id opens nothing.
    val shareProfile = shareTarget
    val shareProfileId = shareProfile?.id
    if (shareProfile != null && shareProfileId != null) {
        // Clearing the share state on every close keeps an old error out of the next opening.
        ShareProfileDialog(
            profileId = shareProfileId,
            profileSlug = shareProfile.slug,
            onDismiss = {
                shareTarget = null
                viewModel.clearShareState()
            },
            onSharedUsersClick = {
                shareTarget = null
                viewModel.clearShareState()
                sharedUsersProfileId = shareProfileId
            },
            viewModel = viewModel
        )
    }

    // The confirm button deletes only when the profile has an id, and closes the dialog either
    // way.
    deleteTarget?.let { profile ->
        AlertDialog(
            onDismissRequest = { deleteTarget = null },
            title = { Text("Xóa hồ sơ") },
            text = { Text("Bạn có chắc muốn xóa hồ sơ \"${profile.name}\"?") },
            confirmButton = {
                TextButton(onClick = {
                    profile.id?.let(viewModel::deleteProfile)
                    deleteTarget = null
                }) { Text("Xóa") }
            },
            dismissButton = {
                TextButton(onClick = { deleteTarget = null }) { Text("Hủy") }
            }
        )
    }

    // Opened from the share dialog, which is cleared in the same click, so only one of the two
    // shows.
    sharedUsersProfileId?.let { profileId ->
        SharedUsersDialog(profileId, viewModel, onDismiss = { sharedUsersProfileId = null })
    }
}

/** Share and delete need the server id, so their buttons are disabled for a profile without one. */
@Composable
private fun ProfileCard(
    profile: ProfileResponse,
    onEdit: () -> Unit,
    onView: () -> Unit,
    onShare: () -> Unit,
    onDelete: () -> Unit
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(profile.name, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
            Text(
                "/" + profile.slug,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            // The badges share one row, and the primary badge is appended only for a profile
            // flagged primary.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Visibility is shown through the same StatusBadge that the NFC cards use for
                // their status.
                StatusBadge(profile.visibility)
                if (profile.isPrimary) PrimaryBadge()
            }
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                // Edit and view go by slug, so they stay enabled even for a profile without an id.
                ActionIcon(Icons.Default.Edit, "Sửa", onEdit)
                ActionIcon(Icons.Default.Visibility, "Xem", onView)
                ActionIcon(Icons.Default.Share, "Chia sẻ", onShare, enabled = profile.id != null)
                ActionIcon(Icons.Default.Delete, "Xóa", onDelete, enabled = profile.id != null)
            }
        }
    }
}

@Composable
private fun ActionIcon(icon: ImageVector, description: String, onClick: () -> Unit, enabled: Boolean = true) {
    // A disabled IconButton ignores clicks, so onShare and onDelete never fire for a profile
    // without an id.
    IconButton(onClick = onClick, enabled = enabled) {
        Icon(icon, contentDescription = description)
    }
}

/** Loads the list when opened for a profile; a revoke reloads it through the view model. */
@Composable
private fun SharedUsersDialog(profileId: Int, viewModel: ProfileViewModel, onDismiss: () -> Unit) {
    // Shares ProfileViewModel with the list screen, but reads its separate sharedUsersState.
    val sharedState by viewModel.sharedUsersState.collectAsState()
    // Keyed by profileId, so the list is fetched when the dialog opens and again only if the
    // profile changes while it stays open.
    LaunchedEffect(profileId) { viewModel.loadSharedUsers(profileId) }

    // A tap outside and the close button both call the same onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Đã chia sẻ với") },
        text = {
            // A revoke error keeps the list, so the error is shown above it rather than instead.
            LazyColumn(
                modifier = Modifier.heightIn(max = 360.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // When there is an error, it is always the first row, above whatever the when
                // below adds.
                sharedState.error?.let { item { Text(it, color = MaterialTheme.colorScheme.error) } }
                when {
                    // While loading, the spinner replaces the rows, but an error item above it
                    // still shows.
                    sharedState.isLoading -> item {
                        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator()
                        }
                    }
                    // An empty list with an error falls through to else, which draws no rows, so
                    // only the error shows instead of the empty notice.
                    sharedState.sharedUsers.isEmpty() && sharedState.error == null ->
                        item { Text("Chưa chia sẻ với ai") }
                    else -> items(sharedState.sharedUsers, key = { it.id }) { user ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // weight(1f) gives the name and email the remaining width, keeping the
                            // revoke icon at the row's end.
                            Column(modifier = Modifier.weight(1f)) {
                                Text(user.name, style = MaterialTheme.typography.bodyLarge)
                                Text(
                                    user.email,
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant
                                )
                            }
                            // Each revoke button carries the user id of its own row.
                            ActionIcon(Icons.Default.PersonRemove, "Thu hồi", { viewModel.revokeShare(profileId, user.id) })
                        }
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss) { Text("Đóng") }
        }
    )
}
