/*
 * Edits the profile's social links as a scrolling list of cards, each with a platform field, a URL
 * field and a delete button, followed by a button that appends an entry through the view model.
 * The tab keeps no state of its own. Each card's edits and its removal go to the view model,
 * addressed by the card's position in uiState.socialLinks, and changes appear only when a new
 * uiState arrives.
 */
package com.solvevex.presentation.profile.tabs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solvevex.presentation.profile.ProfileEditorState
import com.solvevex.presentation.profile.ProfileEditorViewModel
import com.solvevex.presentation.profile.SocialLinkItem

/** Links with a blank platform or URL are kept here but left out when the profile is saved. */
@Composable
fun SocialLinksTab(uiState: ProfileEditorState, viewModel: ProfileEditorViewModel) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Items are addressed by index, as the view model's update and remove functions are.
        uiState.socialLinks.forEachIndexed { index, item ->
            SocialLinkCard(
                item = item,
                onChange = { viewModel.updateSocialLink(index, it) },
                onRemove = { viewModel.removeSocialLink(index) }
            )
        }
        // The new card appears only after the view model adds to socialLinks and publishes a new
        // state.
        OutlinedButton(onClick = viewModel::addSocialLink, modifier = Modifier.fillMaxWidth()) {
            Text("Thêm liên kết")
        }
    }
}

/**
 * A stateless card for one link. Each keystroke sends item.copy with only that field replaced, so
 * typing in the URL field keeps the platform text, and the other way round.
 */
@Composable
private fun SocialLinkCard(item: SocialLinkItem, onChange: (SocialLinkItem) -> Unit, onRemove: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth()) {
        // Alignment.Top pins the delete icon beside the platform field instead of centring it
        // between the two fields.
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.Top) {
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = item.platform,
                    onValueChange = { onChange(item.copy(platform = it)) },
                    label = { Text("Nền tảng") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = item.url,
                    onValueChange = { onChange(item.copy(url = it)) },
                    label = { Text("Liên kết") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
            }
            // onRemove carries the card's index from the caller, so removing this card shifts
            // every later card up one position.
            IconButton(onClick = onRemove) {
                Icon(Icons.Default.Delete, contentDescription = "Xóa liên kết")
            }
        }
    }
}
