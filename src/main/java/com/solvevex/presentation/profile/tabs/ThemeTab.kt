/*
 * Lets the owner pick the profile's primary colour from a fixed set of presets, shown as a
 * wrapping grid of swatches. The tab first checks that the profile has a server id and otherwise
 * shows only a prompt. It then works out which preset is current, taking the profile's active
 * theme first and the local theme map second. Each swatch tap sends a one-key map to updateTheme.
 */
package com.solvevex.presentation.profile.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solvevex.presentation.profile.ProfileEditorState
import com.solvevex.presentation.profile.ProfileEditorViewModel
import com.solvevex.utils.ThemeColors

/**
 * The theme is saved straight to the server on each pick, which needs a profile id, so a new
 * profile must be saved first. Only primary_color is sent; the other theme keys keep their values.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ThemeTab(uiState: ProfileEditorState, viewModel: ProfileEditorViewModel) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // return@Column ends the Column's content lambda here, so neither the title nor the
        // swatches are composed until the profile has an id.
        if (uiState.profile?.id == null) {
            Text("Lưu hồ sơ trước khi chọn giao diện")
            return@Column
        }
        // as? binds tighter than ?:, so the active theme's colour wins and the map value is used
        // only when that colour is null. A map value that is not a String gives null, and then no
        // swatch is marked as current.
        val current = uiState.profile.activeTheme?.primaryColor ?: uiState.theme?.get("primary_color") as? String

        Text("Màu chủ đạo", style = MaterialTheme.typography.titleSmall)
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // isCurrent ignores case, so a stored #ff00aa matches a preset written as #FF00AA.
            ThemeColors.PRESETS.forEach { (hex, label) ->
                ColorSwatch(
                    hex = hex,
                    label = label,
                    isCurrent = hex.equals(current, ignoreCase = true),
                    // Picks are ignored while a save or theme update is running.
                    onClick = { if (!uiState.isSaving) viewModel.updateTheme(mapOf("primary_color" to hex)) }
                )
            }
        }
    }
}

/** A colour circle with its label under it; the current colour gets a ring and a check mark. */
@Composable
private fun ColorSwatch(hex: String, label: String, isCurrent: Boolean, onClick: () -> Unit) {
    // parseColor throws IllegalArgumentException for a string it cannot read, so every preset hex
    // must be in a form it accepts, such as #RRGGBB.
    val color = Color(android.graphics.Color.parseColor(hex))
    Column(
        modifier = Modifier
            .width(64.dp)
            .clickable(onClick = onClick)
            .semantics {
                // The circle has no text of its own, so the label and the selected flag are
                // exposed through semantics for screen readers.
                contentDescription = label
                selected = isCurrent
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The current swatch gets a 3 dp ring in the primary colour; every other swatch gets a 1
        // dp outline.
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
                .background(color)
                // A thin outline keeps light swatches such as white visible on a light surface.
                .border(
                    width = if (isCurrent) 3.dp else 1.dp,
                    color = if (isCurrent) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant,
                    shape = CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            // The check mark is black on colours with luminance above 0.5 and white otherwise.
            // White, at 1.0, gets a black check, and black, at 0.0, gets a white one.
            if (isCurrent) {
                Icon(
                    Icons.Default.Check,
                    contentDescription = null,
                    tint = if (color.luminance() > 0.5f) Color.Black else Color.White
                )
            }
        }
        Text(label, style = MaterialTheme.typography.labelSmall, textAlign = TextAlign.Center)
    }
}
