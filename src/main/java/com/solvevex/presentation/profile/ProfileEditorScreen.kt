/*
 * Renders a profile create-or-edit screen in Compose and drives all of its data through
 * ProfileEditorViewModel, whose state flow is collected here and handed down to each tab. A
 * non-null slug loads an existing profile and switches the title to edit mode. A picked image is
 * stored on the view model and then uploaded. Errors are shown as a snackbar and then cleared, and
 * a success flag closes the screen. AvatarSection and VisibilitySection take plain values and
 * report user choices through callbacks, leaving persistence to the caller.
 */
package com.solvevex.presentation.profile

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.solvevex.presentation.common.LoadingIndicator
import com.solvevex.presentation.profile.tabs.BankAccountsTab
import com.solvevex.presentation.profile.tabs.BasicInfoTab
import com.solvevex.presentation.profile.tabs.PortfolioTab
import com.solvevex.presentation.profile.tabs.SocialLinksTab
import com.solvevex.presentation.profile.tabs.ThemeTab

@Composable
fun ProfileEditorScreen(
    slug: String? = null,
    onNavigateBack: () -> Unit,
    viewModel: ProfileEditorViewModel = hiltViewModel()
) {
    // collectAsState recomposes this screen every time the view model's state flow emits a new
    // value.
    val uiState by viewModel.state.collectAsState()
    val context = LocalContext.current
    // Holds the tab index from 0 to 4. Because it uses remember rather than rememberSaveable, the
    // index resets to the first tab when the activity is recreated.
    var selectedTab by remember { mutableStateOf(0) }
    val isEditMode = slug != null
    val snackbarHostState = remember { SnackbarHostState() }

    // Keyed on slug, so the load runs on first composition and again only if slug changes. In
    // create mode (slug is null) nothing is loaded.
    LaunchedEffect(slug) {
        if (slug != null) {
            viewModel.loadProfile(slug)
        }
    }

    // Fires each time success changes. The screen leaves only when success becomes true, and a
    // false value does nothing.
    LaunchedEffect(uiState.success) {
        if (uiState.success) {
            onNavigateBack()
        }
    }

    // GetContent returns null when the user backs out of the picker, so the let block skips
    // cancelled picks.
    val imagePickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri ->
        uri?.let {
            // The URI is stored before the upload starts, so AvatarSection can prefer the freshly
            // picked image over the stored URL.
            viewModel.updateAvatarUri(it)
            viewModel.uploadAvatar(context, it)
        }
    }

    // The effect is keyed on the message text, so a new message starts a new snackbar.
    // showSnackbar suspends until the snackbar is dismissed or times out, so the error stays in
    // state while it is visible and clearError runs only afterwards.
    uiState.error?.let { error ->
        LaunchedEffect(error) {
            snackbarHostState.showSnackbar(error, duration = SnackbarDuration.Short)
            viewModel.clearError()
        }
    }

    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        topBar = {
            TopAppBar(
                title = { ProfileEditorTopBarTitle(isEditMode) },
                navigationIcon = { ProfileEditorTopBarNavigation(onNavigateBack) },
                actions = { ProfileEditorTopBarActions(uiState, viewModel) }
            )
        }
    ) { padding ->
        if (uiState.isLoading) {
            // While loading, the indicator replaces the whole body, tabs included, so the selected
            // tab is not shown until loading finishes.
            LoadingIndicator()
        } else {
            Column(
                modifier = Modifier.padding(padding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // ProfileEditorTabs receives the current index and writes the new choice back
                // through the callback, which recomposes the when block below.
                TabRow(
                    selectedTabIndex = selectedTab,
                    tabs = {
                        ProfileEditorTabs(selectedTab, onTabSelected = { selectedTab = it })
                    }
                )

                // The when has no else branch, so an index outside 0 to 4 leaves the area under
                // the tabs empty.
                when (selectedTab) {
                    0 -> BasicInfoTab(
                        uiState = uiState,
                        viewModel = viewModel,
                        onPickImage = { imagePickerLauncher.launch("image/*") }
                    )
                    1 -> SocialLinksTab(uiState = uiState, viewModel = viewModel)
                    2 -> BankAccountsTab(uiState = uiState, viewModel = viewModel)
                    3 -> PortfolioTab(uiState = uiState, viewModel = viewModel)
                    4 -> ThemeTab(uiState = uiState, viewModel = viewModel)
                }
            }
        }
    }
}

// ===== Section Components =====

@Composable
fun AvatarSection(
    avatarUrl: String?,
    avatarUri: Uri?,
    isUploading: Boolean,
    onPickImage: () -> Unit
) {
    // Shows a 120 dp circular avatar with a camera badge above a button. Both the avatar and the
    // button call onPickImage.
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.fillMaxWidth()
    ) {
        Box(
            modifier = Modifier.size(120.dp),
            contentAlignment = Alignment.Center
        ) {
            // During an upload the spinner replaces the image. The spinner has no click handler,
            // so tapping the avatar does nothing until the upload ends.
            if (isUploading) {
                CircularProgressIndicator(modifier = Modifier.size(120.dp))
            } else {
                // A freshly picked image takes precedence over the stored URL
                val imageModel = avatarUri ?: avatarUrl
                // When neither a picked URI nor a stored URL exists, a clickable placeholder with
                // a person icon is drawn instead.
                if (imageModel != null) {
                    AsyncImage(
                        model = imageModel,
                        contentDescription = "Avatar",
                        modifier = Modifier
                            .size(120.dp)
                            .clip(CircleShape)
                            .clickable { onPickImage() },
                        contentScale = ContentScale.Crop
                    )
                } else {
                    Surface(
                        modifier = Modifier
                            .size(120.dp)
                            .clickable { onPickImage() },
                        shape = CircleShape,
                        color = MaterialTheme.colorScheme.surfaceVariant
                    ) {
                        Box(contentAlignment = Alignment.Center) {
                            Icon(Icons.Default.Person, contentDescription = null, modifier = Modifier.size(48.dp))
                        }
                    }
                }
            }
            
            // Camera badge
            Surface(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .offset((-4).dp, (-4).dp),
                shape = CircleShape,
                color = MaterialTheme.colorScheme.primary
            ) {
                // The badge is declared after the image inside the same Box, so it is drawn on top
                // at the bottom-end corner, pulled 4 dp inward.
                Icon(
                    Icons.Default.PhotoCamera,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(6.dp)
                        .size(16.dp)
                )
            }
        }
        
        // Disabled while uploading, so a second pick cannot start until the current upload
        // finishes.
        Button(
            onClick = onPickImage,
            enabled = !isUploading
        ) {
            Icon(Icons.Default.PhotoCamera, contentDescription = null, modifier = Modifier.size(18.dp))
            Spacer(modifier = Modifier.width(8.dp))
            // The label depends only on avatarUrl. With a picked URI but no stored URL, it still
            // reads as adding a photo.
            Text(if (avatarUrl != null) "Đổi ảnh đại diện" else "Thêm ảnh đại diện")
        }
    }
}

/**
 * Maps the three visibility values "public", "shared" and "private" to localized labels and a
 * one-line description.
 */
@Composable
fun VisibilitySection(
    visibility: String,
    onVisibilityChange: (String) -> Unit
) {
    // Menu open state is local to this composable. The selected value itself is owned by the
    // caller.
    var expanded by remember { mutableStateOf(false) }
    
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Chế độ hiển thị",
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.SemiBold
        )
        
        // Tapping the anchor toggles the menu. Choosing an item or dismissing the menu closes it.
        ExposedDropdownMenuBox(
            expanded = expanded,
            onExpandedChange = { expanded = !expanded }
        ) {
            // An unrecognized value is shown as-is. For example, "team" appears in the field as
            // "team".
            val displayText = when (visibility) {
                "public" -> "Công khai"
                "shared" -> "Chia sẻ"
                "private" -> "Riêng tư"
                else -> visibility
            }
            
            // The field is read-only with a no-op onValueChange, so it changes only through the
            // visibility parameter. menuAnchor positions the menu under the field.
            OutlinedTextField(
                value = displayText,
                onValueChange = {},
                modifier = Modifier
                    .menuAnchor()
                    .fillMaxWidth(),
                readOnly = true,
                label = { Text("Hiển thị") },
                trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
                colors = ExposedDropdownMenuDefaults.outlinedTextFieldColors()
            )
            
            ExposedDropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false }
            ) {
                // Each item passes the raw value back and closes the menu. The field shows the new
                // label only after the caller passes that value back in as visibility.
                DropdownMenuItem(
                    text = { Text("Công khai") },
                    onClick = {
                        onVisibilityChange("public")
                        expanded = false
                    }
                )
                DropdownMenuItem(
                    text = { Text("Chia sẻ") },
                    onClick = {
                        onVisibilityChange("shared")
                        expanded = false
                    }
                )
                DropdownMenuItem(
                    text = { Text("Riêng tư") },
                    onClick = {
                        onVisibilityChange("private")
                        expanded = false
                    }
                )
            }
        }

        // An unrecognized value yields an empty description, but the Text is still laid out below
        // the field.
        val description = when (visibility) {
            "public" -> "Mọi người đều có thể xem hồ sơ"
            "shared" -> "Người có liên kết có thể xem"
            "private" -> "Chỉ bạn có thể xem"
            else -> ""
        }

        Text(
            text = description,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
