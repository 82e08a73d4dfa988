/*
 * Shows a dialog in which the user picks an avatar image URL built from a style id and a seed for
 * the DiceBear avatar service. Two remembered states drive it. The chosen style decides which 24
 * URLs fill a four-column grid, and the chosen URL enables the confirm button. Tapping a chip
 * swaps the grid and tapping a cell marks it. Confirming passes the URL to onSelect and then calls
 * onDismiss, while cancelling or tapping outside only calls onDismiss.
 */
package com.solvevex.presentation.profile

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/**
 * Each id goes into the URL path and each name becomes a chip label; list order sets chip order,
 * and the first entry is the default style.
 */
val avatarStyles = listOf(
    AvatarStyle("avataaars", "Avataaars"),
    AvatarStyle("bottts", "Bottts"),
    AvatarStyle("personas", "Personas"),
    AvatarStyle("lorelei", "Lorelei"),
    AvatarStyle("adventurer", "Adventurer"),
    AvatarStyle("fun-emoji", "Fun Emoji")
)

// Seeds used to generate the avatar options for each style
val avatarSeeds = listOf(
    "Felix", "Aneka", "Mittens", "Patches", "Luna",
    "Whiskers", "Shadow", "Ginger", "Boots", "Smokey",
    "Tiger", "Princess", "Max", "Charlie", "Bella",
    "Lucy", "Oliver", "Milo", "Simba", "Nala",
    "Leo", "Coco", "Buddy", "Rocky"
)

/**
 * The dialog never hides itself: both buttons and onDismissRequest only invoke the callbacks, so
 * the caller decides when it leaves the screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AvatarPickerDialog(
    onDismiss: () -> Unit,
    onSelect: (String) -> Unit
) {
    // A remember with no key keeps the style across recompositions, but each fresh composition of
    // the dialog starts again at the first style with nothing selected.
    var selectedStyle by remember { mutableStateOf(avatarStyles.first().id) }
    // Changing style leaves this value as it is, so a URL picked under an earlier style stays
    // confirmable even though no cell in the new grid shows it marked.
    var selectedAvatar by remember { mutableStateOf<String?>(null) }

    // Keyed on selectedStyle, the list is rebuilt only when a chip changes the style, not on other
    // recompositions such as a cell tap.
    val avatarUrls = remember(selectedStyle) {
        // One URL per seed, in seed order, so 24 seeds in 4 columns give 6 rows; for example,
        // style bottts with seed Luna yields .../7.x/bottts/svg?seed=Luna&backgroundColor=....
        avatarSeeds.map { seed ->
            "https://api.dicebear.com/7.x/$selectedStyle/svg?seed=$seed&backgroundColor=bae6fd,7dd3fc,67e8f9,93c5fd,60a5fa"
        }
    }

    // Confirm is enabled only after a cell is tapped, so its let block always runs when clicked,
    // handing the URL to onSelect before onDismiss is called.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = {
                    selectedAvatar?.let { url ->
                        onSelect(url)
                    }
                    onDismiss()
                },
                enabled = selectedAvatar != null
            ) {
                Text("Chọn ảnh này")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("Hủy")
            }
        },
        title = { Text("Chọn avatar theo phong cách") },
        text = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 500.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Style selector
                Text(
                    text = "Phong cách",
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.Bold
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The chip whose id equals selectedStyle is drawn as selected, and tapping any
                    // chip replaces the style, which in turn rebuilds avatarUrls.
                    avatarStyles.forEach { style ->
                        FilterChip(
                            selected = selectedStyle == style.id,
                            onClick = {
                                selectedStyle = style.id
                            },
                            label = { Text(style.name) }
                        )
                    }
                }

                HorizontalDivider()

                // Avatar grid
                LazyVerticalGrid(
                    columns = GridCells.Fixed(4),
                    modifier = Modifier.heightIn(max = 300.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Each URL is its own key, which requires the seeds to stay distinct, since a
                    // lazy grid rejects duplicate keys; within one style the URLs differ only by
                    // seed.
                    items(avatarUrls, key = { it }) { url ->
                        val isSelected = selectedAvatar == url

                        // aspectRatio(1f) makes each cell as tall as its column is wide, so the
                        // CircleShape and its border form a circle rather than an oval.
                        Card(
                            onClick = { selectedAvatar = url },
                            modifier = Modifier
                                .aspectRatio(1f)
                                .then(
                                    if (isSelected) {
                                        // This border is drawn only around the cell whose URL
                                        // matches selectedAvatar exactly, and it uses the card's
                                        // own CircleShape so it follows the card outline.
                                        Modifier.border(
                                            width = 3.dp,
                                            color = MaterialTheme.colorScheme.primary,
                                            shape = CircleShape
                                        )
                                    } else Modifier
                                ),
                            shape = CircleShape,
                            elevation = CardDefaults.cardElevation(2.dp)
                        ) {
                            // Coil loads the URL asynchronously; the 4dp padding keeps the image
                            // inside the circular edge, and Fit scales it so none of it is
                            // cropped.
                            AsyncImage(
                                model = url,
                                contentDescription = "Avatar",
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(4.dp),
                                contentScale = ContentScale.Fit
                            )
                        }
                    }
                }
            }
        }
    )
}
