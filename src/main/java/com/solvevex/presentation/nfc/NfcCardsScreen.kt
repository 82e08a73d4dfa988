/*
 * Lists the user's NFC cards from NfcViewModel's state and offers linking through the floating
 * button and LinkNfcCardDialog, and unlinking through a per-row button and a confirmation. Dialog
 * visibility is local. A boolean tracks the link dialog, and the selected card, non-null while
 * open, tracks the unlink confirmation. The body picks one view, and the spinner or ErrorView
 * appears only when no cards are held. A reload or failed action therefore keeps the list on
 * screen with the error above it. Results of link and unlink come back only as state.message or
 * state.error.
 */
package com.solvevex.presentation.nfc

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.LinkOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solvevex.data.models.NfcCardResponse
import com.solvevex.presentation.common.EmptyStateView
import com.solvevex.presentation.common.ErrorView
import com.solvevex.presentation.common.LoadingIndicator
import com.solvevex.presentation.components.StatusBadge

@Composable
fun NfcCardsScreen(viewModel: NfcViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsState()
    var showLinkDialog by remember { mutableStateOf(false) }
    // Kept as a MutableState object rather than a delegated var, so the holder itself can be
    // handed to the dismiss and unlink actions below.
    val selectedCardForUnlink = remember { mutableStateOf<NfcCardResponse?>(null) }

    Scaffold(
        topBar = { TopAppBar(title = { Text("Thẻ NFC") }) },
        floatingActionButton = {
            FloatingActionButton(onClick = { showLinkDialog = true }) {
                Icon(Icons.Default.Add, contentDescription = "Liên kết thẻ")
            }
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            // Messages from link and unlink show above the list.
            state.message?.let { Text(it, color = MaterialTheme.colorScheme.primary, modifier = Modifier.padding(16.dp)) }
            // The error is shown here only while cards are on screen. With no cards, the when
            // below shows it through ErrorView instead, so it never appears twice.
            if (state.cards.isNotEmpty()) {
                state.error?.let { Text(it, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(16.dp)) }
            }
            when {
                // The first matching branch wins. A reload while cards are held skips the spinner
                // and keeps the list, so the spinner only covers loading with an empty list.
                state.isLoading && state.cards.isEmpty() -> LoadingIndicator()
                state.error != null && state.cards.isEmpty() -> ErrorView(state.error!!, onRetry = { viewModel.loadCards() })
                // Reached with no cards, not loading and no error, for example after a successful
                // load whose data was null or empty.
                state.cards.isEmpty() -> EmptyStateView("Bạn chưa liên kết thẻ NFC nào")
                else -> LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Keying rows by card id keeps each row's state with its card when the list
                    // reloads after a link or unlink.
                    items(state.cards, key = { it.id }) { card ->
                        NfcCardRow(card, onUnlink = { selectedCardForUnlink.value = card })
                    }
                }
            }
        }
    }

    // onConfirm hides the dialog before starting the link, so the outcome appears only as the
    // message or error above the list.
    if (showLinkDialog) {
        LinkNfcCardDialog(
            profiles = state.profiles,
            onDismiss = { showLinkDialog = false },
            onConfirm = { nfcCode, profileId ->
                showLinkDialog = false
                viewModel.linkNfcCard(nfcCode, profileId)
            }
        )
    }

    // The confirmation stays open while a card is selected. A card without a profile shows an
    // empty profile name in its text.
    selectedCardForUnlink.value?.let { card ->
        AlertDialog(
            onDismissRequest = ClearSelectedCardForUnlinkAction(selectedCardForUnlink),
            title = { Text("Hủy liên kết thẻ") },
            text = { Text("Thẻ ${card.nfcCode} sẽ không còn mở hồ sơ ${card.profile?.name.orEmpty()}.") },
            confirmButton = {
                TextButton(onClick = UnlinkNfcCardAction(viewModel, card, selectedCardForUnlink)) { Text("Hủy liên kết") }
            },
            dismissButton = {
                TextButton(onClick = ClearSelectedCardForUnlinkAction(selectedCardForUnlink)) { Text("Đóng") }
            }
        )
    }
}

@Composable
private fun NfcCardRow(card: NfcCardResponse, onUnlink: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(card.nfcCode, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
                // A card with no profile object reads as not linked to any profile.
                Text(card.profile?.let { "Hồ sơ: ${it.name}" } ?: "Chưa liên kết hồ sơ")
                card.linkedAt?.let {
                    Text("Liên kết lúc: $it", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                StatusBadge(card.status)
            }
            // Only a card that is linked to a profile can be unlinked.
            if (card.profileId != null) {
                IconButton(onClick = onUnlink) {
                    Icon(Icons.Default.LinkOff, contentDescription = "Hủy liên kết")
                }
            }
        }
    }
}
