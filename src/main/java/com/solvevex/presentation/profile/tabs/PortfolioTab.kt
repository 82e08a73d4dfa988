/*
 * Edits the list of portfolio items as one card per item, plus a button that appends a new one.
 * Cards know nothing of their position: each callback closes over the index from forEachIndexed
 * and calls the view model's index-based update, remove or upload function. All cards share one
 * system content launcher. A card's image button stores that card's index in pickingIndex and
 * launches the picker, and the result callback reads and clears the index before asking the view
 * model to upload.
 */
package com.solvevex.presentation.profile.tabs

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solvevex.presentation.profile.PortfolioItem
import com.solvevex.presentation.profile.ProfileEditorState
import com.solvevex.presentation.profile.ProfileEditorViewModel

/** Items with a blank title are kept here but left out when the profile is saved. */
@Composable
fun PortfolioTab(uiState: ProfileEditorState, viewModel: ProfileEditorViewModel) {
    val context = LocalContext.current
    // One launcher serves every item, so the index being picked for is remembered until the
    // result arrives. It is saveable because the picker may outlive a recreated activity.
    var pickingIndex by rememberSaveable { mutableStateOf<Int?>(null) }
    val imagePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val index = pickingIndex
        // The index is cleared before the upload starts, so a later result, such as a cancel,
        // cannot reuse it for the same item.
        pickingIndex = null
        // A cancelled pick returns null and changes nothing.
        if (uri != null && index != null) viewModel.uploadPortfolioImage(context, uri, index)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Indices follow list order, so after removePortfolioItem the cards below shift up one,
        // and their callbacks are rebuilt with the new indices on the next composition.
        uiState.portfolioItems.forEachIndexed { index, item ->
            PortfolioCard(
                item = item,
                // The upload flag is shared with the avatar, so every button waits for any upload.
                isUploading = uiState.isUploadingImage,
                onChange = { viewModel.updatePortfolioItem(index, it) },
                onPickImage = {
                    pickingIndex = index
                    imagePicker.launch("image/*")
                },
                onRemove = { viewModel.removePortfolioItem(index) }
            )
        }
        // Adding happens in the view model; the new card appears once uiState.portfolioItems
        // grows.
        OutlinedButton(onClick = viewModel::addPortfolioItem, modifier = Modifier.fillMaxWidth()) {
            Text("Thêm dự án")
        }
    }
}

/**
 * Shows one editable card for a portfolio item and holds no state of its own. Every edit builds a
 * copy of item with one field changed and passes the whole item to onChange, so the caller
 * replaces the item at its index. For example, typing in the link field sends item.copy(link =
 * newText), with title, description, image and visibility unchanged.
 */
@Composable
private fun PortfolioCard(
    item: PortfolioItem,
    isUploading: Boolean,
    onChange: (PortfolioItem) -> Unit,
    onPickImage: () -> Unit,
    onRemove: () -> Unit
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the title field whatever width is left in the row after the
                // delete button is measured.
                OutlinedTextField(
                    value = item.title,
                    onValueChange = { onChange(item.copy(title = it)) },
                    label = { Text("Tiêu đề") },
                    singleLine = true,
                    modifier = Modifier.weight(1f)
                )
                IconButton(onClick = onRemove) {
                    Icon(Icons.Default.Delete, contentDescription = "Xóa dự án")
                }
            }
            OutlinedTextField(
                value = item.description,
                onValueChange = { onChange(item.copy(description = it)) },
                label = { Text("Mô tả") },
                minLines = 2,
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = item.link,
                onValueChange = { onChange(item.copy(link = it)) },
                label = { Text("Liên kết") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            // Only imageUrl is previewed, so an item without one shows no image at all. A blank
            // title gives a null content description, so screen readers treat the image as
            // decorative.
            item.imageUrl?.let { url ->
                AsyncImage(
                    model = url,
                    contentDescription = item.title.ifBlank { null },
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(160.dp)
                        .clip(RoundedCornerShape(8.dp))
                )
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Disabled while any upload runs, so a second pick cannot start before the first
                // one finishes.
                TextButton(onClick = onPickImage, enabled = !isUploading) { Text("Chọn ảnh") }
                Spacer(modifier = Modifier.weight(1f))
                // The label and switch toggle together, so the label is a click target too.
                Row(
                    modifier = Modifier.toggleable(
                        value = item.isVisible,
                        role = Role.Switch,
                        onValueChange = { onChange(item.copy(isVisible = it)) }
                    ),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("Hiển thị")
                    // onCheckedChange = null leaves the Switch without its own click handling. The
                    // toggleable Row is then the only handler, and a tap anywhere in it flips
                    // isVisible exactly once.
                    Switch(checked = item.isVisible, onCheckedChange = null)
                }
            }
        }
    }
}
