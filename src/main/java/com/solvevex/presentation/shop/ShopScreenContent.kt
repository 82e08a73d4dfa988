/*
 * Renders the shop screen. ShopScreen builds a scaffold whose top-bar action opens order history,
 * then collects the view model's state and hands it to ShopScreenContent. That content shows one
 * of four views: a loading indicator, an error view with retry, an empty-state message, or a
 * two-column grid filled by shopGridItems. Loading and error take over the screen only while no
 * designs are present, so loaded designs stay visible during a reload or after a failed refresh.
 */
package com.solvevex.presentation.shop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController

import com.solvevex.presentation.common.EmptyStateView
import com.solvevex.presentation.common.ErrorView
import com.solvevex.presentation.common.LoadingIndicator
import com.solvevex.presentation.navigation.Screen

@Composable
private fun ShopScreenContent(
    state: State<ShopState>,
    viewModel: ShopViewModel,
    navController: NavController
) {
    // Branches are tried in order. For example, isLoading true with three designs skips the first
    // two branches and still shows the grid.
    when {
        state.value.isLoading && state.value.designs.isEmpty() -> LoadingIndicator()
        // The error != null test in this condition is what the !! below relies on.
        state.value.error != null && state.value.designs.isEmpty() -> ErrorView(
            message = state.value.error!!,
            onRetry = { viewModel.loadDesigns() }
        )
        // Reached only when designs are empty, nothing is loading and error is null.
        state.value.designs.isEmpty() -> EmptyStateView(message = "Chưa có sản phẩm nào")
        else -> LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            shopGridItems(state.value, navController)
        }
    }
}

@Composable
fun ShopScreen(
    navController: NavController,
    viewModel: ShopViewModel = hiltViewModel()
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Cửa hàng") },
                actions = {
                    IconButton(onClick = { navController.navigate(Screen.OrderHistory.route) }) {
                        Icon(Icons.AutoMirrored.Filled.ReceiptLong, contentDescription = "Lịch sử đơn hàng")
                    }
                }
            )
        }
    ) { padding ->
        Box(modifier = Modifier.padding(padding)) {
            // Passing the collected State rather than its value means each new emission is read
            // through state.value inside ShopScreenContent.
            ShopScreenContent(viewModel.state.collectAsState(), viewModel, navController)
        }
    }
}
