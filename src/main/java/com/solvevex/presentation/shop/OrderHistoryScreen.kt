/*
 * Shows the orders from OrderHistoryViewModel as a list of cards, and each card opens the order's
 * detail route by its order code. The screen asks the view model to load once when it enters
 * composition. After that it only redraws from the collected state. The state picks one of four
 * views in a fixed priority: loading, error with retry, an empty message, or the list. Each card
 * formats its total with formatPrice and its creation time with formatOrderDate, and passes its
 * two status values to StatusBadge.
 */
package com.solvevex.presentation.shop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.solvevex.data.models.OrderResponse
import com.solvevex.presentation.common.EmptyStateView
import com.solvevex.presentation.common.ErrorView
import com.solvevex.presentation.common.LoadingIndicator
import com.solvevex.presentation.components.StatusBadge
import com.solvevex.presentation.navigation.Screen
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Shows an ISO-8601 time such as "2024-05-01T10:20:30Z" as "01/05/2024 17:20" in the device's time
 * zone. Any other text (for example with fractional seconds) is shown unchanged.
 */
internal fun formatOrderDate(createdAt: String): String = try {
    // Pattern X reads the zone designator, so a trailing "Z" parses as UTC. Locale.ROOT keeps the
    // parsing independent of the device language.
    val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.ROOT).parse(createdAt)
    // Falls back to the raw text in both the null case and the exception case, so the card always
    // shows some date text.
    if (date == null) createdAt else SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ROOT).format(date)
} catch (e: ParseException) {
    createdAt
}

@Composable
fun OrderHistoryScreen(
    navController: NavController,
    viewModel: OrderHistoryViewModel = hiltViewModel()
) {
    // collectAsState recomposes the screen whenever the view model publishes a new state, and the
    // by delegate reads its current value.
    val state by viewModel.state.collectAsState()

    // The effect is keyed on Unit, so the load runs each time the screen enters composition,
    // including on return from an order's detail. It does not run again on ordinary
    // recompositions.
    LaunchedEffect(Unit) {
        viewModel.loadOrders()
    }

    Scaffold(
        topBar = { ShopTopBar("Lịch sử đơn hàng", navController) }
    ) { padding ->
        Box(modifier = Modifier.padding(padding)) {
            // Branch order sets the priority. While loading, any old error or list is hidden. An
            // error hides any orders. The empty message shows only when neither is set.
            when {
                state.isLoading -> LoadingIndicator()
                // Retry calls the same loadOrders as the first load, so a successful retry
                // replaces the error with the list or the empty message.
                state.error != null -> ErrorView(
                    message = state.error!!,
                    onRetry = { viewModel.loadOrders() }
                )
                // Shown only when the load finished without error and returned no orders.
                state.orders.isEmpty() -> EmptyStateView(message = "Chưa có đơn hàng nào")
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Items are keyed by order id, which must be unique within the list because
                    // LazyColumn rejects a repeated key. The detail route is built from orderCode
                    // instead, not from the id.
                    items(state.orders, key = { it.id }) { order ->
                        OrderCard(
                            order = order,
                            onClick = {
                                navController.navigate(Screen.OrderDetail.createRoute(order.orderCode))
                            }
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun OrderCard(order: OrderResponse, onClick: () -> Unit) {
    // The whole card is the click target, and the onClick variant of Card gives it a click action
    // that tests can find.
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = order.orderCode,
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.SemiBold
                )
                Text(
                    text = formatPrice(order.totalAmount),
                    style = MaterialTheme.typography.titleSmall,
                    color = MaterialTheme.colorScheme.primary
                )
            }
            // Orders without a card design skip this line entirely instead of showing an empty
            // text.
            order.cardDesign?.let { Text(it.name, style = MaterialTheme.typography.bodyMedium) }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Payment status and order status are separate values, shown side by side as two
                // badges.
                StatusBadge(order.paymentStatus)
                StatusBadge(order.orderStatus)
            }
            Text(
                text = formatOrderDate(order.createdAt),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}
