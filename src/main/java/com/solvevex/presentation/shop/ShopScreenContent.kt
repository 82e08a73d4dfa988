package com.solvevex.presentation.shop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.solvevex.presentation.common.EmptyStateView
import com.solvevex.presentation.common.ErrorView
import com.solvevex.presentation.common.LoadingIndicator

@Composable
private fun ShopScreenContent(
    state: State<ShopState>,
    viewModel: ShopViewModel,
    navController: NavController
) {
    // Branch order matters: loading and error views appear only while no designs are held, so a
    // reload or failure after designs arrive keeps the grid on screen.
    when {
        state.value.isLoading && state.value.designs.isEmpty() -> LoadingIndicator()
        // Checked before the empty branch, so an empty list with an error offers retry.
        state.value.error != null && state.value.designs.isEmpty() -> ErrorView(
            message = state.value.error!!,
            onRetry = { viewModel.loadShop() }
        )
        // Reached only when neither loading nor errored.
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
