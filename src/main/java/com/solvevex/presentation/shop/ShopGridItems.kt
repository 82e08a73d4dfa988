/*
 * Holds the shop's shared display pieces: the VND price format, the card image ratio, a grid of
 * design cards, a price pair and a top bar. shopGridItems adds one clickable card per design to a
 * grid owned by the caller, and it reads only state.designs. Each card shows the front image at
 * card proportions, the name, and its prices through PriceTexts, which formats them with
 * formatPrice. Clicking a card opens the design's detail route by id. The order history cards
 * reuse formatPrice for their totals.
 */
package com.solvevex.presentation.shop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.solvevex.presentation.navigation.Screen
import java.util.Locale

/** Width to height of a card face (ID-1 format, 85.6 × 54 mm). */
internal const val CARD_ASPECT_RATIO = 1.586f

/** Formats a VND amount with dots between thousands: 199000 gives "199.000 ₫". */
internal fun formatPrice(amount: Int): String =
    String.format(Locale.ROOT, "%,d", amount).replace(',', '.') + " ₫"

/**
 * This is an extension on the grid's scope, so it emits items into whichever lazy grid calls it,
 * alongside any other item blocks there.
 */
fun LazyGridScope.shopGridItems(state: ShopState, navController: NavController) {
    // Design ids key the items and must be unique, because a lazy grid rejects a repeated key.
    items(state.designs, key = { it.id }) { design ->
        Card(
            onClick = { navController.navigate(Screen.CardDesignDetail.createRoute(design.id)) },
            modifier = Modifier.fillMaxWidth()
        ) {
            // fillMaxWidth plus aspectRatio fixes the height at width / 1.586, so a 160 dp wide
            // card gets an image about 101 dp high before the image has loaded. Crop fills that
            // box and trims whatever overflows it.
            AsyncImage(
                model = design.frontImageUrl,
                contentDescription = design.name,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(CARD_ASPECT_RATIO),
                contentScale = ContentScale.Crop
            )
            Column(
                modifier = Modifier.padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Capped at two lines with an ellipsis, so a long name cannot push the prices
                // lower than two lines of text.
                Text(
                    text = design.name,
                    style = MaterialTheme.typography.titleSmall,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                // Called inside the Column, so the price and the struck original price stack
                // vertically.
                PriceTexts(design.price, design.originalPrice)
            }
        }
    }
}

/**
 * The price, then the original price struck through. Emits both texts into the caller's layout, so
 * a Column stacks them and a Row puts them side by side. The original price only shows when it is
 * higher than the price.
 */
@Composable
internal fun PriceTexts(
    price: Int,
    originalPrice: Int?,
    style: TextStyle = MaterialTheme.typography.titleSmall
) {
    // style applies only to this price. The original price below always uses bodySmall.
    Text(
        text = formatPrice(price),
        style = style,
        fontWeight = FontWeight.Bold,
        color = MaterialTheme.colorScheme.primary
    )
    // A null original price, or one that is equal or lower, shows no strike-through. With price
    // 199000, an original of 249000 shows both texts, and an original of 199000 shows only the
    // price.
    if (originalPrice != null && originalPrice > price) {
        Text(
            text = formatPrice(originalPrice),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textDecoration = TextDecoration.LineThrough
        )
    }
}

/** Top bar of the shop's inner screens: the title and a back arrow that pops this screen. */
@Composable
internal fun ShopTopBar(title: String, navController: NavController) {
    // Used by the inner shop screens, such as order history, so they all share one back behaviour:
    // popBackStack removes just the current entry.
    TopAppBar(
        title = { Text(title) },
        navigationIcon = {
            IconButton(onClick = { navController.popBackStack() }) {
                // The content description is what screen readers announce for the arrow and what
                // tests can find it by.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Quay lại")
            }
        }
    )
}
