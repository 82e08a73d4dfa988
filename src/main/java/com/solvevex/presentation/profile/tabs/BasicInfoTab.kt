/*
 * Renders the basic-info tab of the profile editor as a scrolling, centred column of avatar
 * controls, three text fields and the visibility section. Every field reads its value from uiState
 * and writes back only through the matching view model update function, so typed text shows up
 * once the view model publishes a new state. Choosing a device image is handed up through
 * onPickImage. Preset avatars come from a dialog whose open flag lives only in this composable.
 */
package com.solvevex.presentation.profile.tabs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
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
import com.solvevex.presentation.profile.AvatarPickerDialog
import com.solvevex.presentation.profile.AvatarSection
import com.solvevex.presentation.profile.ProfileEditorState
import com.solvevex.presentation.profile.ProfileEditorViewModel
import com.solvevex.presentation.profile.VisibilitySection

/**
 * Name, slug, description, avatar and visibility. A blank slug is left for the server to
 * generate; the view model sends it as null.
 */
@Composable
fun BasicInfoTab(uiState: ProfileEditorState, viewModel: ProfileEditorViewModel, onPickImage: () -> Unit) {
    // Whether the preset avatar dialog is open. remember keeps it across recompositions but not
    // across a recreated activity, so the dialog is closed after one.
    var showAvatarPicker by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AvatarSection(
            avatarUrl = uiState.avatarUrl,
            avatarUri = uiState.avatarUri,
            isUploading = uiState.isUploadingImage,
            onPickImage = onPickImage
        )
        // This only opens the preset dialog; picking a device image goes through AvatarSection's
        // onPickImage instead.
        TextButton(onClick = { showAvatarPicker = true }) { Text("Chọn avatar có sẵn") }

        OutlinedTextField(
            value = uiState.name,
            onValueChange = viewModel::updateName,
            label = { Text("Tên hồ sơ") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        // Nothing is trimmed or checked here, so whatever is typed, including blank text, goes
        // straight to updateSlug.
        OutlinedTextField(
            value = uiState.slug,
            onValueChange = viewModel::updateSlug,
            label = { Text("Đường dẫn (slug)") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        // With minLines = 3 and no singleLine, the description can hold line breaks and grows past
        // three lines.
        OutlinedTextField(
            value = uiState.description,
            onValueChange = viewModel::updateDescription,
            label = { Text("Mô tả") },
            minLines = 3,
            modifier = Modifier.fillMaxWidth()
        )
        VisibilitySection(uiState.visibility, viewModel::updateVisibility)
    }

    // The dialog calls onSelect before onDismiss, so the chosen URL is stored before it closes.
    if (showAvatarPicker) {
        AvatarPickerDialog(
            onDismiss = { showAvatarPicker = false },
            onSelect = viewModel::updateAvatarUrl
        )
    }
}
