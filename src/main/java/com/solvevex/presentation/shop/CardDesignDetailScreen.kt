/*
 * Loads one card design by id and shows a loading indicator, an error with retry, or the design's
 * details. The details are the front and back images, the name, the prices, an optional
 * description and an order button. CardDesignDetailViewModel holds the state. The screen only
 * triggers loads and maps the state to UI. Ordering navigates to the checkout route for the same
 * design id.
 */
package com.solvevex.presentation.shop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.solvevex.data.models.CardDesignResponse
import com.solvevex.presentation.common.ErrorView
import com.solvevex.presentation.common.LoadingIndicator

/**
 * designId comes from navigation and is used both to load the design and to build the checkout
 * route.
 */
@Composable
fun CardDesignDetailScreen(
    designId: Int,
    navController: NavController,
    viewModel: CardDesignDetailViewModel = hiltViewModel()
) {
    val state by viewModel.state.collectAsState()

    // Runs again only when designId changes, so recomposition does not repeat the load.
    LaunchedEffect(designId) {
        viewModel.loadDesign(designId)
    }

    Scaffold(
        topBar = { ShopTopBar("Chi tiết sản phẩm", navController) }
    ) { padding ->
        Box(modifier = Modifier.padding(padding)) {
            // Copied into a local so the null check below can smart-cast it. state.error is read
            // through the delegated state, so it uses !! after its own check.
            val design = state.design
            // A successful load without data leaves the body empty.
            when {
                state.isLoading -> LoadingIndicator()
                state.error != null -> ErrorView(
                    message = state.error!!,
                    onRetry = { viewModel.loadDesign(designId) }
                )
                design != null -> DesignDetail(
                    design = design,
                    onOrder = { navController.navigate("shop/checkout/$designId") }
                )
            }
        }
    }
}

@Composable
private fun DesignDetail(design: CardDesignResponse, onOrder: () -> Unit) {
    // Scrolls as one column because two full-width card images plus text can exceed the screen
    // height.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        CardFace(design.frontImageUrl, "Mặt trước")
        CardFace(design.backImageUrl, "Mặt sau")
        Text(design.name, style = MaterialTheme.typography.headlineSmall)
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The Row lays out whatever PriceTexts emits side by side, 12dp apart and vertically
            // centred.
            PriceTexts(design.price, design.originalPrice, MaterialTheme.typography.titleLarge)
        }
        // A null or blank description adds nothing, not even an empty Text.
        design.description?.takeIf { it.isNotBlank() }?.let {
            Text(it, style = MaterialTheme.typography.bodyMedium)
        }
        Button(onClick = onOrder, modifier = Modifier.fillMaxWidth()) {
            Text("Đặt hàng")
        }
    }
}

/** One side of the card; nothing is drawn when the design has no image for it. */
@Composable
private fun CardFace(imageUrl: String?, side: String) {
    if (imageUrl == null) return
    AsyncImage(
        model = imageUrl,
        contentDescription = side,
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(CARD_ASPECT_RATIO)
            .clip(MaterialTheme.shapes.medium),
        contentScale = ContentScale.Crop
    )
}
