/*
 * Small stateless pieces of the profile editor's scaffold: the top bar's title, back button and
 * save action, and the row of tabs. The title follows isEditMode, and the save button and its
 * spinner follow uiState.isSaving. The chosen tab index goes back to the caller through
 * onTabSelected.
 */
package com.solvevex.presentation.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Tab labels in the order of ProfileEditorScreen's when: the list index is the tab index.
private val editorTabTitles = listOf("Cơ bản", "Mạng xã hội", "Ngân hàng", "Dự án", "Giao diện")

@Composable
fun ProfileEditorTopBarTitle(isEditMode: Boolean) {
    Text(if (isEditMode) "Chỉnh sửa hồ sơ" else "Tạo hồ sơ")
}

@Composable
fun ProfileEditorTopBarNavigation(onNavigateBack: () -> Unit) {
    IconButton(onClick = onNavigateBack) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Quay lại")
    }
}

/**
 * The save button is disabled while isSaving, which also covers a theme update, so a save cannot
 * start while another request is writing the profile.
 */
@Composable
fun ProfileEditorTopBarActions(uiState: ProfileEditorState, viewModel: ProfileEditorViewModel) {
    // The spinner appears only while a write runs, beside the button that is disabled meanwhile.
    if (uiState.isSaving) {
        CircularProgressIndicator(modifier = Modifier.padding(end = 8.dp).size(20.dp), strokeWidth = 2.dp)
    }
    // The enabled flag and the spinner read the same isSaving, so they always switch together.
    TextButton(onClick = viewModel::saveProfile, enabled = !uiState.isSaving) {
        Text("Lưu")
    }
}

/** Emits only the Tab items; the caller supplies the TabRow around them. */
@Composable
fun ProfileEditorTabs(selectedTab: Int, onTabSelected: (Int) -> Unit) {
    // The index sent to onTabSelected is the position in editorTabTitles, so reordering that list
    // changes which content each tab opens.
    editorTabTitles.forEachIndexed { index, title ->
        Tab(
            selected = selectedTab == index,
            onClick = { onTabSelected(index) },
            text = { Text(title) }
        )
    }
}
