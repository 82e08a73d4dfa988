/*
 * Shows the "my account" tab: a summary card of the current user, links to the account and
 * order-history screens, and a logout entry. Logout goes through a confirmation dialog before
 * SettingsViewModel.logout is called. The view model's logoutState supplies the error text, and
 * its success flag triggers onLoggedOut through an effect. The dialog's open flag is local state.
 * ShowLogoutDialogAction raises it and the dialog's buttons lower it.
 */
package com.solvevex.presentation.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solvevex.presentation.components.VerifiedBadge

/**
 * The only navigation this screen starts on its own is onLoggedOut. The other two callbacks run
 * only when their entries are tapped.
 */
@Composable
fun SettingsScreen(
    onNavigateToAccount: () -> Unit,
    onNavigateToOrders: () -> Unit,
    onLoggedOut: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel()
) {
    val user by viewModel.currentUser.collectAsState()
    val logoutState by viewModel.logoutState.collectAsState()
    // Kept as a MutableState object rather than a delegated var, so the same holder can be handed
    // to ShowLogoutDialogAction.
    val showLogoutDialog = remember { mutableStateOf(false) }

    // The effect restarts whenever isSuccess changes. It calls onLoggedOut only when the new value
    // is true, which also happens if the screen enters composition while the flag is already true.
    LaunchedEffect(logoutState.isSuccess) {
        if (logoutState.isSuccess) onLoggedOut()
    }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("Của tôi", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        // Nothing is shown for the user until user/me has answered.
        user?.let { current ->
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(current.name, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
                    Text(current.email, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // A null phone shows the placeholder. The badge depends only on
                        // phoneVerified.
                        Text(current.phone ?: "Chưa có số điện thoại", color = MaterialTheme.colorScheme.onSurfaceVariant)
                        if (current.phoneVerified) VerifiedBadge()
                    }
                }
            }
        }
        SettingsEntry(Icons.Default.Person, "Thông tin tài khoản", onNavigateToAccount)
        HorizontalDivider()
        SettingsEntry(Icons.Default.Receipt, "Lịch sử đơn hàng", onNavigateToOrders)
        HorizontalDivider()
        // remember without keys keeps one action instance across recompositions. It stays valid
        // because it holds the same state object the dialog reads.
        SettingsEntry(Icons.AutoMirrored.Filled.Logout, "Đăng xuất", remember { ShowLogoutDialogAction(showLogoutDialog) })
        logoutState.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    }

    // Drawn after the Column, so the dialog appears over the list rather than inside it.
    if (showLogoutDialog.value) {
        AlertDialog(
            onDismissRequest = { showLogoutDialog.value = false },
            title = { Text("Đăng xuất") },
            text = { Text("Bạn có chắc muốn đăng xuất?") },
            confirmButton = {
                TextButton(onClick = {
                    showLogoutDialog.value = false
                    viewModel.logout()
                }) { Text("Đăng xuất") }
            },
            dismissButton = { TextButton(onClick = { showLogoutDialog.value = false }) { Text("Hủy") } }
        )
    }
}

/**
 * The whole list row is clickable. The icon has no content description because the title already
 * labels the row.
 */
@Composable
private fun SettingsEntry(icon: ImageVector, title: String, onClick: () -> Unit) {
    ListItem(
        headlineContent = { Text(title) },
        leadingContent = { Icon(icon, contentDescription = null) },
        modifier = Modifier.clickable(onClick = onClick)
    )
}
